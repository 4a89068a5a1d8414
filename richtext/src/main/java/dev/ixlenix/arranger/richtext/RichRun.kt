/*
 * Holds one run: its substring, inclusive range and extracted value.
 */
package dev.ixlenix.arranger.richtext

data class RichRun<T>(val text: String, val range: IntRange, val value: T)
