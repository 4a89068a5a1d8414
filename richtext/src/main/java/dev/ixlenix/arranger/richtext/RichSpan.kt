package dev.ixlenix.arranger.richtext

import kotlin.ranges.IntRange

/**
 * range is inclusive, and attributes apply to every index within it.
 */
data class RichSpan(val range: IntRange, val attributes: AttributeContainer)
