/*
 * Paragraph attribute that marks ordered-list paragraphs by level, defaults to Unspecified and
 * uses the list Enter handling.
 */
package dev.ixlenix.arranger.richtext

object OrderedListKey : BlockTypeAttributeKey<ListIndentLevel> {
    override val name: String = "orderedList"
    override val defaultValue = ListIndentLevel.Unspecified
    override val enterKeyStrategy: EnterKeyStrategy = ListEnterStrategy
}
