package dev.ixlenix.arranger.richtext.editor

import androidx.compose.ui.graphics.Color
import dev.ixlenix.arranger.richtext.RgbaColor

/** The Compose [Color] of a color packed as 0xRRGGBBAA. */
fun RgbaColor.toColor(): Color = Color(
    red = (value shr 24 and 0xFF).toInt(),
    green = (value shr 16 and 0xFF).toInt(),
    blue = (value shr 8 and 0xFF).toInt(),
    alpha = (value and 0xFF).toInt(),
)
