package dev.ixlenix.arranger.richtext

/**
 * Represents the alignment of a block of text.
 */
public enum class TextAlignment {
    /**
     * Aligns text to the left.
     */
    Left,

    /**
     * Centers the text horizontally.
     */
    Center,

    /**
     * Aligns text to the right.
     */
    Right,

    /**
     * Justifies the text.
     */
    Justify,

    /**
     * Alignment is not specified.
     */
    Unspecified,
}
