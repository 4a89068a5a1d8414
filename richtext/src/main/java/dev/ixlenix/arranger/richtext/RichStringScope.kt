package dev.ixlenix.arranger.richtext

/**
 * Receiver of [RichString.edit]: span keys apply to exactly the given range, paragraph keys to the
 * whole paragraphs that the range touches.
 */
class RichStringScope(private var spans: List<RichSpan>, private val text: String) {
    fun <T : Any> add(key: AttributeKey<T>, value: T, range: IntRange) {
        spans = spans.transformSpans(targetRange(key, range)) { it + (key to value) }
    }

    fun remove(key: AttributeKey<*>, range: IntRange) {
        spans = spans.transformSpans(targetRange(key, range)) { it - key }
    }

    private fun targetRange(key: AttributeKey<*>, range: IntRange): IntRange =
        if (key is ParagraphAttributeKey<*>) range.snapToParagraphs(text) else range

    fun build(text: String): RichString = RichString(text, spans)
}
