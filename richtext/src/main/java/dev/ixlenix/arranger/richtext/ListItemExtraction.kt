/*
 * Turns the bullet and ordered list runs of a RichString into list items, one per paragraph start.
 * Each item takes its run's level and the text color of the first span covering that start.
 * Ordered items are numbered by per-level counters, and both kinds are merged and sorted by text
 * position.
 */
@file:JvmName("ListItemKt")

package dev.ixlenix.arranger.richtext

@InternalArrangerApi
fun RichString.extractListItems(): List<ListItem> {
    val bulletItems: List<ListItem> = runs(BulletListKey)
        .filter { it.value != ListIndentLevel.Unspecified }
        .flatMap { run ->
            paragraphStartIndices(run.range).map { textIndex ->
                val span = spans.firstOrNull { textIndex in it.range }
                val color = span?.attributes?.get(TextColorKey)
                BulletListItem(
                    textIndex = textIndex,
                    indentLevel = run.value,
                    color = color
                )
            }
        }.toList()

    val orderedItems: MutableList<ListItem> = mutableListOf()
    // One counter per level, indexed by ordinal, each starting at 1.
    val levelCounters = IntArray(ListIndentLevel.entries.size) { 1 }
    var prevRunEnd = -1
    var prevLevelOrdinal = -1

    for (run in runs(OrderedListKey).filter { it.value != ListIndentLevel.Unspecified }) {
        // Reset when runs don't connect
        if (prevRunEnd != -1 && run.range.first != prevRunEnd) {
            levelCounters.fill(1) // reset all to 1
            prevLevelOrdinal = -1
        }
        prevRunEnd = run.range.last + 1

        for (textIndex in paragraphStartIndices(run.range)) {
            val currentOrdinal = run.value.ordinal

            // Reset the deeper levels when the level goes deeper
            if (prevLevelOrdinal != -1 && currentOrdinal > prevLevelOrdinal) {
                for (level in (prevLevelOrdinal + 1)..currentOrdinal) {
                    levelCounters[level] = 1
                }
            }
            prevLevelOrdinal = currentOrdinal

            val index = levelCounters[currentOrdinal]++
            val span = spans.firstOrNull { textIndex in it.range }
            val color = span?.attributes?.get(TextColorKey)
            orderedItems.add(
                OrderedListItem(
                    textIndex = textIndex,
                    indentLevel = run.value,
                    color = color,
                    index = index
                )
            )
        }
    }

    return (bulletItems + orderedItems).sortedBy { it.textIndex }
}

/**
 * Returns the range start plus each index just after a newline that still falls inside the range.
 */
private fun RichString.paragraphStartIndices(range: IntRange): List<Int> =
    listOf(range.first) + (range.first..range.last)
        .filter { it < text.length && text[it] == '\n' }
        .map { it + 1 }
        .filter { it in range }
