package dev.ixlenix.arranger.richtext

/**
 * EnterKeyStrategy for Heading
 *
 * When Enter is pressed after a heading, the new line clears heading attributes.
 */
object HeadingEnterStrategy : EnterKeyStrategy {
    override fun execute(context: EnterKeyContext): EnterKeyResult {
        // Context is ignored, so every Enter after a heading clears attributes.
        return EnterKeyResult.ClearAttributes
    }
}
