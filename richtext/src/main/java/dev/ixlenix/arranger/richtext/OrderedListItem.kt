/*
 * Numbered list entry; index is its 1-based position within its level.
 */
package dev.ixlenix.arranger.richtext

data class OrderedListItem(
    override val textIndex: Int,
    override val indentLevel: ListIndentLevel,
    override val color: RgbaColor?,
    val index: Int,
) : ListItem
