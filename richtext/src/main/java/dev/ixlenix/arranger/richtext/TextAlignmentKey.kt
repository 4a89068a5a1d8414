package dev.ixlenix.arranger.richtext

/**
 * An attribute key that specifies the horizontal alignment of a paragraph.
 *
 * @see TextAlignment for available alignment options.
 */
public object TextAlignmentKey : AlignmentAttributeKey<TextAlignment> {
    override val name: String = "textAlignment"
    /**
     * The default is Unspecified rather than Left, so an unset alignment stays distinguishable.
     */
    override val defaultValue: TextAlignment = TextAlignment.Unspecified
}
