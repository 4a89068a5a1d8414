/*
 * Nesting depths for list paragraphs, with Level1 outermost, plus an Unspecified value.
 */
package dev.ixlenix.arranger.richtext

enum class ListIndentLevel {
    Level1,
    Level2,
    Level3,
    Level4,
    Level5,
    Level6,
    Unspecified,
}
