package dev.ixlenix.arranger.richtext

/**
 * Represents a text size, measured in scale-independent pixels (`sp`).
 *
 * This inline value class ensures type safety by distinguishing text size from other float values.
 * The value can be a specific size in `sp`, or [Unspecified].
 *
 * @property sp The text size in scale-independent pixels.
 */
@JvmInline
public value class TextSize(public val sp: Float) {
    /**
     * NaN compares false with every number, so use sp.isNaN() to detect Unspecified, not raw
     * comparisons.
     */
    public companion object {
        /**
         * A constant representing an unspecified text size, backed by `Float.NaN`.
         */
        public val Unspecified: TextSize = TextSize(Float.NaN)
    }
}
