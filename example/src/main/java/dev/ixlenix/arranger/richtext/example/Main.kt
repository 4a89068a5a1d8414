/*
 * Opens a desktop window holding a RichTextEditor, pre-filled with a sample that uses every
 * attribute key. sample joins the lines with newlines and then finds ranges by searching that
 * text. Span keys get the exact word, while paragraph keys get one character at the line's start,
 * which the edit scope widens to the whole paragraph.
 */
package dev.ixlenix.arranger.richtext.example

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import dev.ixlenix.arranger.richtext.BackgroundColorKey
import dev.ixlenix.arranger.richtext.BlockquoteKey
import dev.ixlenix.arranger.richtext.BoldKey
import dev.ixlenix.arranger.richtext.BulletListKey
import dev.ixlenix.arranger.richtext.FontSizeKey
import dev.ixlenix.arranger.richtext.HeadingKey
import dev.ixlenix.arranger.richtext.HeadingLevel
import dev.ixlenix.arranger.richtext.ItalicKey
import dev.ixlenix.arranger.richtext.ListIndentLevel
import dev.ixlenix.arranger.richtext.OrderedListKey
import dev.ixlenix.arranger.richtext.RgbaColor
import dev.ixlenix.arranger.richtext.RichString
import dev.ixlenix.arranger.richtext.StrikethroughKey
import dev.ixlenix.arranger.richtext.TextAlignment
import dev.ixlenix.arranger.richtext.TextAlignmentKey
import dev.ixlenix.arranger.richtext.TextColorKey
import dev.ixlenix.arranger.richtext.TextSize
import dev.ixlenix.arranger.richtext.UnderlineKey
import dev.ixlenix.arranger.richtext.editor.RichTextEditor
import dev.ixlenix.arranger.richtext.editor.RichTextState

private val lines = listOf(
    "Rich text editor",
    "Bold, italic, underline, strikethrough, red, highlighted and large text.",
    "This paragraph is centred.",
    "A bullet item",
    "A nested bullet item",
    "First step",
    "A nested step",
    "Second step",
    "A quote stands apart from the text.",
)

private fun sample(): RichString {
    val text = lines.joinToString("\n")
    // indexOf finds the first match, so each word must appear first where it is meant to be
    // styled. The until makes the range end on the word's last character.
    fun range(word: String) = text.indexOf(word).let { it until it + word.length }
    // A one-character range at the start of the line is enough for paragraph keys, because they
    // snap to the whole paragraph.
    fun line(index: Int) = text.indexOf(lines[index]).let { it..it }
    return RichString(text).edit {
        add(HeadingKey, HeadingLevel.H1, line(0))
        add(BoldKey, Unit, range("Bold"))
        add(ItalicKey, Unit, range("italic"))
        add(UnderlineKey, Unit, range("underline"))
        add(StrikethroughKey, Unit, range("strikethrough"))
        // The colours are packed in the order toColor unpacks them.
        add(TextColorKey, RgbaColor(0xD32F2FFF), range("red"))
        add(BackgroundColorKey, RgbaColor(0xFFEB3BFF), range("highlighted"))
        // An explicit size wins over any heading size in resolveSpanStyle.
        add(FontSizeKey, TextSize(24f), range("large"))
        add(TextAlignmentKey, TextAlignment.Center, line(2))
        add(BulletListKey, ListIndentLevel.Level1, line(3))
        add(BulletListKey, ListIndentLevel.Level2, line(4))
        // The ordered items are numbered per level, so "Second step" continues the Level1 count
        // after its nested step.
        add(OrderedListKey, ListIndentLevel.Level1, line(5))
        add(OrderedListKey, ListIndentLevel.Level2, line(6))
        add(OrderedListKey, ListIndentLevel.Level1, line(7))
        add(BlockquoteKey, Unit, line(8))
    }
}

/**
 * remember keeps the same RichTextState across recompositions. The 16 sp base is what heading em
 * sizes scale from.
 */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Rich text editor") {
        RichTextEditor(
            state = remember { RichTextState(sample()) },
            modifier = Modifier.fillMaxSize().padding(16.dp),
            textStyle = TextStyle(fontSize = 16.sp),
        )
    }
}
