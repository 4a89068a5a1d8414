/*
 * Attribute key that marks italic text; its presence is all that matters, since it carries no
 * value.
 */
package dev.ixlenix.arranger.richtext

object ItalicKey : SpanAttributeKey<Unit> {
    override val name: String = "italic"
    override val defaultValue = Unit
}
