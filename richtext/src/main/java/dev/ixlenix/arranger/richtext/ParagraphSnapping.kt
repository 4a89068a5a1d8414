package dev.ixlenix.arranger.richtext

/**
 * Expand range to paragraph boundary.
 * Start is aligned to the character after the last newline before the range.
 * End is aligned to the first newline at or after the range's last index, or to the text length if there is none.
 */
@InternalArrangerApi
fun IntRange.snapToParagraphs(text: String): IntRange {
  // Searching from first - 1 excludes the character at first itself. For a range starting at 0 the
  // search finds nothing, so start becomes 0.
  val lastNewline = text.lastIndexOf('\n', first - 1)
  val start = if (lastNewline == -1) 0 else lastNewline + 1

  // This guards against an empty range whose last is below first, so the newline search never
  // starts before first.
  val safeLast = maxOf(first, last)
  val nextNewline = text.indexOf('\n', safeLast)
  // The end index is the newline itself, so the snapped range includes it. For "ab\ncd" and 0..0,
  // the result is 0..2.
  val end = if (nextNewline != -1) nextNewline else text.length

  return IntRange(start, end)
}

/**
 * Re-snap paragraph-level span attributes to the new text boundaries.
 * This ensures that paragraph styles follow their logical blocks.
 */
@InternalArrangerApi
fun List<RichSpan>.resnapParagraphSpans(text: String): List<RichSpan> {
  if (isEmpty()) return this

  // Keep only the span-level attributes of each span.
  var resultSpans = mapNotNull { span ->
    val sAttrs = span.attributes.filterSpanAttributes()
    if (sAttrs.isNotEmpty()) span.copy(attributes = sAttrs) else null
  }

  // For empty text, span attributes are kept and paragraph attributes are dropped.
  if (text.isEmpty()) return resultSpans

  // Extract paragraph attributes from the ORIGINAL span list that was passed in.
  val pSpans = this.mapNotNull { span ->
    val pAttrs = span.attributes.filterParagraphAttributes()
    if (pAttrs.isNotEmpty()) RichSpan(span.range, pAttrs) else null
  }

  // Re-apply each logical paragraph span to the result, snapping it to current boundaries.
  for (pSpan in pSpans) {
    val clampedFirst = pSpan.range.first.coerceIn(0, text.length)
    val clampedLast = pSpan.range.last.coerceIn(0, text.length)
    // Ranges that were empty, or that end up inverted after clamping, are skipped.
    if (clampedFirst > clampedLast) continue

    val rawRange = IntRange(clampedFirst, clampedLast)
    val snappedRange = rawRange.snapToParagraphs(text)

    // Paragraph spans are merged one at a time, in input order.
    resultSpans = resultSpans.transformSpans(snappedRange) { attrs ->
      // Merge this paragraph span's attributes into the existing ones.
      attrs + pSpan.attributes
    }
  }

  return resultSpans
}
