package dev.ixlenix.arranger.richtext

/**
 * Represents a bullet list item.
 *
 * @property color The override bullet color for this list item, or null if using the default bullet color
 */
data class BulletListItem(
    override val textIndex: Int,
    override val indentLevel: ListIndentLevel,
    override val color: RgbaColor?,
) : ListItem
