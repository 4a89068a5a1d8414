/*
 * Holds text with attribute spans and groups those spans into runs, where each run merges
 * consecutive spans whose extracted value is equal and whose ranges touch end to start. Edits go
 * through a scope built from the current spans and text.
 */
package dev.ixlenix.arranger.richtext

data class RichString(
  val text: String,
  val spans: List<RichSpan> = emptyList()
) {
  constructor(text: String, initialAttributes: AttributeContainer) : this(
    text = text,
    spans = if (text.isEmpty() || initialAttributes.isEmpty()) {
      emptyList()
    } else {
      listOf(RichSpan(text.indices, initialAttributes))
    }
  )

  fun <T : Any> runs(key: AttributeKey<T>): Sequence<RichRun<T>> = extractRuns { it.get(key) }

  fun runs(predicate: (AttributeContainer) -> Boolean): Sequence<RichRun<AttributeContainer>> =
    extractRuns { if (predicate(it)) it else null }

  private fun <T : Any> extractRuns(extractValue: (AttributeContainer) -> T?): Sequence<RichRun<T>> = sequence {
    var start = -1
    var end = -1
    var currentVal: T? = null

    for (span in spans) {
      val value = extractValue(span.attributes)
      // Merging needs the same non-null value and a span that starts right after the previous end,
      // e.g. 0..3 then 4..7; a gap, an overlap or a span with no value starts a new run.
      val canMerge = currentVal != null && value == currentVal && end + 1 == span.range.first
      if (!canMerge && currentVal != null) {
        val range = start..end
        // Only the end index is clamped to the text length.
        val s = text.substring(range.first, minOf(text.length, range.last + 1))
        yield(RichRun(s, range, currentVal))
        currentVal = null
      }
      if (value != null) {
        if (currentVal == null) {
          start = span.range.first
          currentVal = value
        }
        end = span.range.last
      }
    }
    if (currentVal != null) {
      val range = start..end
      val s = text.substring(range.first, minOf(text.length, range.last + 1))
      yield(RichRun(s, range, currentVal))
    }
  }

  fun edit(block: RichStringScope.() -> Unit): RichString {
    val scope = RichStringScope(spans, text)
    scope.block()
    return scope.build(text)
  }
}
