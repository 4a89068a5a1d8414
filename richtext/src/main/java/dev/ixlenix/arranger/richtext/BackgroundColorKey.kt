package dev.ixlenix.arranger.richtext

/**
 * Background (highlight) color attribute key
 */
object BackgroundColorKey : SpanAttributeKey<RgbaColor> {
    override val name = "backgroundColor"
    /**
     * RgbaColor.Unspecified is the value used when no background color is set.
     */
    override val defaultValue = RgbaColor.Unspecified
}
