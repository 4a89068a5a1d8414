package dev.ixlenix.arranger.richtext

/**
 * Contextual information provided to EnterKeyStrategy when Enter is pressed
 *
 * @property text Current text content
 * @property cursorPosition Cursor position
 * @property paragraphRange Range of the paragraph containing the cursor
 * @property currentAttributes Attributes of the current paragraph
 */
data class EnterKeyContext(
    val text: String,
    val cursorPosition: Int,
    val paragraphRange: IntRange,
    val currentAttributes: AttributeContainer
)
