/*
 * Common view of a list entry: its text position, level and color.
 */
package dev.ixlenix.arranger.richtext

/**
 * 段落テキストを示すリストアイテム。
 * [textIndex] でRichStringのテキストインデックスを保持します。
 */
sealed interface ListItem {
    val textIndex: Int
    val indentLevel: ListIndentLevel
    val color: RgbaColor?
}
