package dev.ixlenix.arranger.richtext

/**
 * Font size attribute key
 */
object FontSizeKey : SpanAttributeKey<TextSize> {
    override val name = "fontSize"
    /**
     * TextSize.Unspecified is the value used when no size is set.
     */
    override val defaultValue = TextSize.Unspecified
}
