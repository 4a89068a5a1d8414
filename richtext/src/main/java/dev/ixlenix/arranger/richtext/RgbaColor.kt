package dev.ixlenix.arranger.richtext

/**
 * Value class for RGBA color representation as Long.
 */
@JvmInline
value class RgbaColor(val value: Long) {
  companion object {
    /**
     * Long.MAX_VALUE is reserved to mean no color, so a real color must not use it.
     */
    val Unspecified = RgbaColor(Long.MAX_VALUE)
  }
}
