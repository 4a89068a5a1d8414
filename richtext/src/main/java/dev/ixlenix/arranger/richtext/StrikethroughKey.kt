package dev.ixlenix.arranger.richtext

/**
 * Specifies whether a text span should be rendered with a strikethrough.
 */
public object StrikethroughKey : SpanAttributeKey<Unit> {
    /**
     * The value type is Unit, so the key's presence alone marks strikethrough.
     */
    override val name: String = "strikethrough"
    override val defaultValue: Unit = Unit
}
