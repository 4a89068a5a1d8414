/*
 * Paragraph-level blockquote block-type key whose value is only Unit.
 */
package dev.ixlenix.arranger.richtext

/**
 * Blockquote (paragraph level)
 */
object BlockquoteKey : BlockTypeAttributeKey<Unit> {
    override val name = "blockquote"
    override val defaultValue = Unit
}
