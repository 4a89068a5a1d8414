/*
 * Runs UI tests that drive a RichTextEditor through the Compose test rule. show puts a
 * RichTextState into composition and records the latest TextLayoutResult. The type and enter
 * helpers then edit the text by moving the cursor and sending input, which passes through the
 * editor's input transformation. Assertions read state.richString back, or inspect the laid-out
 * spans, paragraph styles and captured pixels.
 */
package dev.ixlenix.arranger.richtext.editor

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.sp
import dev.ixlenix.arranger.richtext.BlockquoteKey
import dev.ixlenix.arranger.richtext.BoldKey
import dev.ixlenix.arranger.richtext.BulletListKey
import dev.ixlenix.arranger.richtext.HeadingKey
import dev.ixlenix.arranger.richtext.HeadingLevel
import dev.ixlenix.arranger.richtext.ListIndentLevel.Level1
import dev.ixlenix.arranger.richtext.ListIndentLevel.Level2
import dev.ixlenix.arranger.richtext.RichString
import dev.ixlenix.arranger.richtext.TextAlignment
import dev.ixlenix.arranger.richtext.TextAlignmentKey
import dev.ixlenix.arranger.richtext.extractListItems
import org.junit.Rule
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class RichTextEditorTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * This stays null until the first layout pass reports a result.
     */
    private var layout: TextLayoutResult? = null
    /**
     * The getter looks up the tagged node again on each use.
     */
    private val editor get() = rule.onNodeWithTag("editor")

    private fun show(richString: RichString): RichTextState {
        val state = RichTextState(richString)
        rule.setContent {
            // Calling the provider on every layout pass keeps layout pointing at the newest
            // result.
            RichTextEditor(state, Modifier.testTag("editor"), onTextLayout = { layout = it() })
        }
        return state
    }

    /**
     * The cursor is collapsed at the index first, so the text is inserted there without replacing
     * anything.
     */
    private fun type(at: Int, text: String) {
        editor.performTextInputSelection(TextRange(at))
        editor.performTextInput(text)
    }

    /**
     * The Enter key press is what makes the input transformation consult the paragraph's enter
     * strategy.
     */
    private fun enter(at: Int) {
        editor.performTextInputSelection(TextRange(at))
        editor.performKeyInput { pressKey(Key.Enter) }
    }

    private fun RichTextState.bold() = richString.runs(BoldKey).map { it.range }.toList()

    private fun RichTextState.bullets() = richString.extractListItems().map { it.textIndex to it.indentLevel }

    /**
     * Walking through "bold text" with bold on 0..3: typing "er" at 4 extends the span to 0..5,
     * because the text is typed right after the span and not after a newline. Inserting "so " at 0
     * shifts the span to 3..8. Deleting the two characters in 5..7 shortens it to 3..6.
     */
    @Test
    fun typingKeepsStylesInPlace() {
        val state = show(RichString("bold text").edit { add(BoldKey, Unit, 0..3) })
        type(4, "er")
        assertEquals(listOf(0..5), state.bold())
        type(0, "so ")
        assertEquals("so bolder text", state.textFieldState.text.toString())
        assertEquals(listOf(3..8), state.bold())
        editor.performTextInputSelection(TextRange(5, 7))
        editor.performKeyInput { pressKey(Key.Backspace) }
        assertEquals(listOf(3..6), state.bold())
    }

    /**
     * Enter at the end of a Level2 bullet item makes a new Level2 item at 11. Enter on that empty
     * item outdents it to Level1 without adding text, and a second Enter clears the bullet. Text
     * typed there is then plain. Enter after "Title" leaves the heading on 0..5, gives the new
     * paragraph no heading, and moves the bullet item to 7.
     */
    @Test
    fun enterFollowsTheParagraphStrategy() {
        val state = show(RichString("Title\nitem").edit {
            add(HeadingKey, HeadingLevel.H1, 0..0)
            add(BulletListKey, Level2, 6..6)
        })
        enter(10)
        assertEquals(listOf(6 to Level2, 11 to Level2), state.bullets())
        enter(11)
        assertEquals(listOf(6 to Level2, 11 to Level1), state.bullets())
        enter(11)
        assertEquals("Title\nitem\n", state.textFieldState.text.toString())
        type(11, "plain")
        assertEquals(listOf(6 to Level2), state.bullets())
        enter(5)
        assertEquals(listOf(0..5), state.richString.runs(HeadingKey).map { it.range }.toList())
        assertEquals(listOf(7 to Level2), state.bullets())
    }

    /**
     * Bold on 0..3 shows up as a span style ending at exclusive index 4. The paragraph styles are
     * looked up by their start, 5 and 10.
     */
    @Test
    fun layoutShowsSpanAndParagraphStyles() {
        show(RichString("bold\nitem\nmiddle").edit {
            add(BoldKey, Unit, 0..3)
            add(BulletListKey, Level1, 5..5)
            add(TextAlignmentKey, TextAlignment.Center, 10..10)
        })
        rule.waitForIdle()
        val text = layout!!.layoutInput.text
        assertTrue(text.spanStyles.any { it.item.fontWeight == FontWeight.Bold && it.start == 0 && it.end == 4 })
        val paragraphs = text.paragraphStyles.associate { it.start to it.item }
        assertEquals(TextIndent(24.sp, 24.sp), paragraphs[5]?.textIndent)
        assertEquals(TextAlign.Center, paragraphs[10]?.textAlign)
    }

    @Test
    fun listMarkersAreDrawnBesideListLines() {
        // Both lines are indented; only the list item gets a marker in its indent.
        show(RichString("item\nquote").edit {
            add(BulletListKey, Level1, 0..0)
            add(BlockquoteKey, Unit, 5..5)
        })
        rule.waitForIdle()
        val pixels = editor.captureToImage().toPixelMap()
        val layout = layout!!
        // This reports whether any fairly opaque pixel lies left of the line's left edge within
        // the line's rows. The rows are clamped to the captured image.
        fun inkLeftOf(offset: Int): Boolean {
            val line = layout.getLineForOffset(offset)
            val rows = maxOf(0, layout.getLineTop(line).toInt()) until minOf(pixels.height, layout.getLineBottom(line).toInt())
            return (0 until layout.getLineLeft(line).toInt()).any { x -> rows.any { y -> pixels[x, y].alpha > 0.5f } }
        }
        assertTrue(inkLeftOf(0))
        assertFalse(inkLeftOf(5))
    }

    /**
     * Replacing richString directly, without typing, must still update the layout. The selection
     * 5..9 becomes the range 5..8, which shows as a bold span style ending at exclusive index 9.
     */
    @Test
    fun restylingFromOutsideShows() {
        val state = show(RichString("some text"))
        editor.performTextInputSelection(TextRange(5, 9))
        val selection = state.textFieldState.selection
        state.richString = state.richString.edit { add(BoldKey, Unit, selection.min until selection.max) }
        rule.waitForIdle()
        assertTrue(layout!!.layoutInput.text.spanStyles.any { it.item.fontWeight == FontWeight.Bold && it.start == 5 && it.end == 9 })
    }
}
