/*
 * Paragraph-level bullet list key valued by ListIndentLevel, with Enter handled by
 * ListEnterStrategy.
 */
package dev.ixlenix.arranger.richtext

/**
 * Bullet list (paragraph level)
 */
object BulletListKey : BlockTypeAttributeKey<ListIndentLevel> {
    override val name = "bulletList"
    override val defaultValue = ListIndentLevel.Unspecified
    override val enterKeyStrategy: EnterKeyStrategy = ListEnterStrategy
}
