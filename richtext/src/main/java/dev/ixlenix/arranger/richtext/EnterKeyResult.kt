package dev.ixlenix.arranger.richtext

/**
 * Result of handling the Enter key
 */
sealed interface EnterKeyResult {
    /**
     * Inherit attributes from current paragraph to new line
     */
    data class InheritAttributes(val attributes: AttributeContainer) : EnterKeyResult

    /**
     * Clear attributes for new line
     */
    data object ClearAttributes : EnterKeyResult

    /**
     * Outdent the current list item
     */
    data class Outdent(
        val attributes: AttributeContainer
    ) : EnterKeyResult
}
