package dev.ixlenix.arranger.richtext

/**
 * Specifies whether a text span should be rendered with an underline.
 */
public object UnderlineKey : SpanAttributeKey<Unit> {
    /**
     * The value type is Unit, so the key's presence alone marks underline.
     */
    override val name: String = "underline"
    override val defaultValue: Unit = Unit
}
