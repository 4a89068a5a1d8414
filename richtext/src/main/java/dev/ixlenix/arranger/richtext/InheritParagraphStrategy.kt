package dev.ixlenix.arranger.richtext

/**
 * Strategy for keys whose effect should be inherited by the next paragraph
 * when Enter is pressed.
 */
object InheritParagraphStrategy : EnterKeyStrategy {
    override fun execute(context: EnterKeyContext): EnterKeyResult {
        // All current paragraph attributes carry over, not only this key's.
        return EnterKeyResult.InheritAttributes(context.currentAttributes)
    }
}
