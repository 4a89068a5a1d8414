package dev.ixlenix.arranger.richtext

/**
 * Transforms the attributes over a given range within a list of non-overlapping spans.
 *
 * This function takes a list of [RichSpan]s and applies a transformation to the attributes
 * within a [targetRange]. It produces a new list of [RichSpan]s where the returned list is guaranteed
 * to be non-overlapping, sorted, and fully merged.
 *
 * During the transformation, its behavior differs based on whether a span overlaps with the [targetRange]:
 * - Inside the [targetRange]: The [transform] function is called.
 *   If a span exists in that range, its existing attributes are transformed. If no span exists
 *   in that range, the transform operation is applied to a base of empty attributes.
 * - Outside the [targetRange]: The existing span (if any) and its attributes are preserved untouched.
 *
 * Chunks whose resulting attributes are empty are dropped from the result.
 *
 * @param targetRange The [IntRange] where the [transform] function should be applied.
 * @param transform A function that takes the attributes of a span and returns new, transformed attributes.
 * @return A new list of [RichSpan]s with the transformation applied.
 */
public fun List<RichSpan>.transformSpans(
    targetRange: IntRange,
    transform: (AttributeContainer) -> AttributeContainer
): List<RichSpan> {
    // Only empty input with an empty target short-circuits; empty spans with a non-empty target
    // still yield the transform of empty attributes.
    if (this.isEmpty() && targetRange.isEmpty()) {
        return emptyList()
    }

    // Collect all relevant boundaries from both existing spans and the target range.
    val boundaries =
        (if (!targetRange.isEmpty()) listOf(targetRange.first, targetRange.last + 1) else emptyList()) +
            this.flatMap { listOf(it.range.first, it.range.last + 1) }

    // Duplicates are removed so no zero-length chunk appears. Example: span 0..4 and target 3..7
    // give boundaries 0,3,5,8 and chunks 0..2, 3..4, 5..7.
    val sortedBoundaries = boundaries.distinct().sorted()

    // Use a sweep-line algorithm to process the ranges.
    var existingSpanIndex = 0
    val resultSpans = mutableListOf<RichSpan>()

    // Iterate through the chunks created by the sorted boundaries.
    for (i in 0 until sortedBoundaries.size - 1) {
        val chunkStart = sortedBoundaries[i]
        // Boundaries are exclusive ends, so the chunk's inclusive last index is one less.
        val chunkEnd = sortedBoundaries[i + 1] - 1

        // Advance the index past any spans that ended before the current chunk began.
        while (existingSpanIndex < this.size && this[existingSpanIndex].range.last < chunkStart) {
            // This assumes the input spans are sorted and non-overlapping; otherwise a covering
            // span could be skipped.
            existingSpanIndex++
        }

        // Check if the current chunk is inside the target range.
        val isInsideTarget = !targetRange.isEmpty() && chunkStart >= targetRange.first && chunkEnd <= targetRange.last

        // Check if the current chunk is inside an existing span.
        val isInsideExisting =
            existingSpanIndex < this.size &&
                chunkStart >= this[existingSpanIndex].range.first &&
                chunkEnd <= this[existingSpanIndex].range.last

        val finalAttributes: AttributeContainer =
            when {
                // Case 1: Chunk is inside both the target range and an existing span.
                isInsideTarget && isInsideExisting -> {
                    transform(this[existingSpanIndex].attributes)
                }
                // Case 2: Chunk is inside the target range but NOT an existing span.
                isInsideTarget && !isInsideExisting -> {
                    // Gaps inside the target start from empty attributes, so the transform can
                    // create new spans there.
                    transform(AttributeContainer.empty())
                }
                // Case 3: Chunk is inside an existing span but OUTSIDE the target range. Keep attributes untouched.
                !isInsideTarget && isInsideExisting -> {
                    this[existingSpanIndex].attributes
                }
                // Case 4: Chunk is outside the target range AND outside of any existing span.
                else -> {
                    // Gaps outside both the target and any span produce no span.
                    continue
                }
            }

        // A transform returning empty attributes removes styling from that chunk.
        if (finalAttributes.isEmpty()) continue

        val newSpan = RichSpan(chunkStart..chunkEnd, finalAttributes)
        if (resultSpans.isNotEmpty()) {
            val lastSpan = resultSpans.last()
            // Merging needs touching ranges and equal attributes, so chunks split by the
            // boundaries are rejoined and the output stays fully merged.
            val canMerge =
                lastSpan.range.last + 1 == newSpan.range.first &&
                    lastSpan.attributes == newSpan.attributes
            if (canMerge) {
                val mergedRange = lastSpan.range.first..newSpan.range.last
                resultSpans[resultSpans.size - 1] = RichSpan(mergedRange, lastSpan.attributes)
            } else {
                resultSpans.add(newSpan)
            }
        } else {
            resultSpans.add(newSpan)
        }
    }

    return resultSpans
}

/**
 * An empty newSpan range over empty spans returns an empty list.
 */
@InternalArrangerApi
public fun List<RichSpan>.mergeSpan(newSpan: RichSpan): List<RichSpan> =
    transformSpans(newSpan.range) { existingAttributes ->
        existingAttributes + newSpan.attributes
    }
