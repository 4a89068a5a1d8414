package dev.ixlenix.arranger.richtext

/**
 * Specifies the color of a text span.
 *
 * Returns [RgbaColor.Unspecified] by default.
 */
public object TextColorKey : SpanAttributeKey<RgbaColor> {
    override val name: String = "textColor"
    /**
     * The default Unspecified keeps an unset color distinct from any real color.
     */
    override val defaultValue: RgbaColor = RgbaColor.Unspecified
}
