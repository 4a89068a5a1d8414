package dev.ixlenix.arranger.richtext

/**
 * Bold text attribute key
 */
object BoldKey : SpanAttributeKey<Unit> {
    override val name = "bold"
    /**
     * Unit value: the key's presence alone marks text bold.
     */
    override val defaultValue = Unit
}
