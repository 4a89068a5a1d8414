/*
 * Ties an inclusive character range to the attributes applied there.
 */
package dev.ixlenix.arranger.richtext

data class RichSpan(val range: IntRange, val attributes: AttributeContainer)
