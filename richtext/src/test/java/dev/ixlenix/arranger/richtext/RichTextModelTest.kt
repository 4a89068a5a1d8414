/*
 * Unit tests for the text model, run without any UI. They cover the edit scope's span and
 * paragraph keys, joining of runs, span algebra, paragraph snapping, list numbering and enter-key
 * strategies. The expected span lists are sorted and disjoint. Neighbouring spans with equal
 * attributes are merged, and spans with no attributes are dropped.
 */
package dev.ixlenix.arranger.richtext

import dev.ixlenix.arranger.richtext.ListIndentLevel.Level1
import dev.ixlenix.arranger.richtext.ListIndentLevel.Level2
import kotlin.test.Test
import kotlin.test.assertEquals

class RichTextModelTest {
    private val none = AttributeContainer.empty()
    private val bold = none + (BoldKey to Unit)
    private val italic = none + (ItalicKey to Unit)
    private val h2 = none + (HeadingKey to HeadingLevel.H2)

    /**
     * In "ab\ncd", bold covers 0..4, and the heading at 4 snaps to paragraph 3..5, which ends one
     * index past the last character. Removing bold on 1..3 leaves 1..2 empty, so no span is kept
     * for it.
     */
    @Test
    fun editAppliesSpanKeysToTheRangeAndParagraphKeysToTheParagraph() {
        val styled = RichString("ab\ncd").edit {
            add(BoldKey, Unit, 0..4)
            add(HeadingKey, HeadingLevel.H2, 4..4)
            remove(BoldKey, 1..3)
        }
        val expected = listOf(RichSpan(0..0, bold), RichSpan(3..3, h2), RichSpan(4..4, bold + h2), RichSpan(5..5, h2))
        assertEquals(expected, styled.spans)
    }

    @Test
    fun runsJoinNeighboursWithEqualValues() {
        val text = RichString("ab\ncd", listOf(RichSpan(0..1, bold), RichSpan(2..3, bold + italic), RichSpan(4..5, italic)))
        assertEquals(listOf(RichRun("ab\nc", 0..3, Unit)), text.runs(BoldKey).toList())
        // The last run reaches the end of text, past its last character.
        assertEquals(listOf(RichRun("\ncd", 2..5, Unit)), text.runs(ItalicKey).toList())
        assertEquals(
            listOf(RichRun("ab", 0..1, bold), RichRun("\nc", 2..3, bold + italic)),
            text.runs { BoldKey in it.keys }.toList(),
        )
    }

    /**
     * mergeSpan splits the overlap into three spans. Giving 2..3 the same attributes as 0..1
     * merges them into 0..3. Clearing 1..2 drops it and leaves 0..0 and 3..4.
     */
    @Test
    fun spanAlgebraKeepsSpansSortedDisjointAndMerged() {
        assertEquals(
            listOf(RichSpan(0..2, bold), RichSpan(3..4, bold + italic), RichSpan(5..7, italic)),
            listOf(RichSpan(0..4, bold)).mergeSpan(RichSpan(3..7, italic)),
        )
        assertEquals(
            listOf(RichSpan(0..3, bold)),
            listOf(RichSpan(0..1, bold), RichSpan(2..3, italic)).transformSpans(2..3) { bold },
        )
        assertEquals(
            listOf(RichSpan(0..0, bold), RichSpan(3..4, bold)),
            listOf(RichSpan(0..4, bold)).transformSpans(1..2) { none },
        )
    }

    /**
     * Each snapped paragraph includes its trailing newline, and the last paragraph reaches the
     * text length of 8. After "X" is typed at 3, resnapping widens only the bullet back to 3, not
     * the span-level bold.
     */
    @Test
    fun paragraphSpansSnapToWholeParagraphs() {
        assertEquals(0..2, (0..0).snapToParagraphs("ab\ncd\nef"))
        assertEquals(3..5, (4..4).snapToParagraphs("ab\ncd\nef"))
        assertEquals(6..8, (7..7).snapToParagraphs("ab\ncd\nef"))
        val bullet = none + (BulletListKey to Level1)
        // "X" was typed at the start of the bullet paragraph "cd", so the bullet no longer covers it.
        val shifted = listOf(RichSpan(4..4, bold + bullet), RichSpan(5..6, bullet))
        assertEquals(
            listOf(RichSpan(3..3, bullet), RichSpan(4..4, bold + bullet), RichSpan(5..6, bullet)),
            shifted.resnapParagraphSpans("ab\nXcd"),
        )
    }

    /**
     * The Level2 range 4..8 covers two paragraphs, which are numbered 1 and 2. The count restarts
     * after each Level1 item. The bullet at 20 breaks the ordered list, so "new" restarts at 1.
     * The red set at 20 is carried in the bullet item.
     */
    @Test
    fun listItemsAreNumberedPerLevelAndList() {
        val red = RgbaColor(0xFF0000FF)
        val text = RichString("one\nsub\nsub\ntwo\nsub\nx\nnew").edit {
            add(OrderedListKey, Level1, 0..0)
            add(OrderedListKey, Level2, 4..8)
            add(OrderedListKey, Level1, 12..12)
            add(OrderedListKey, Level2, 16..16)
            add(BulletListKey, Level1, 20..20)
            add(TextColorKey, red, 20..20)
            add(OrderedListKey, Level1, 22..22)
        }
        assertEquals(
            listOf(
                OrderedListItem(0, Level1, null, 1),
                OrderedListItem(4, Level2, null, 1),
                OrderedListItem(8, Level2, null, 2),
                OrderedListItem(12, Level1, null, 2),
                OrderedListItem(16, Level2, null, 1),
                BulletListItem(20, Level1, red),
                OrderedListItem(22, Level1, null, 1),
            ),
            text.extractListItems(),
        )
    }

    /**
     * The paragraph 3..2 is empty, with first greater than last, and stands for the empty
     * paragraph after the newline. An empty list item outdents one level, or down to no attributes
     * from Level1. Headings clear on Enter, while non-empty bullets and alignment are inherited.
     */
    @Test
    fun enterStrategiesDecideTheNewParagraph() {
        fun enter(key: ParagraphAttributeKey<*>, attributes: AttributeContainer, paragraph: IntRange) =
            key.enterKeyStrategy.execute(EnterKeyContext("ab\n", paragraph.first, paragraph, attributes))
        val level1 = none + (BulletListKey to Level1)
        val level2 = none + (BulletListKey to Level2)
        val centred = none + (TextAlignmentKey to TextAlignment.Center)
        assertEquals(EnterKeyResult.ClearAttributes, enter(HeadingKey, h2, 0..2))
        assertEquals(EnterKeyResult.InheritAttributes(level1), enter(BulletListKey, level1, 0..2))
        assertEquals(EnterKeyResult.Outdent(level1), enter(BulletListKey, level2, 3..2))
        assertEquals(EnterKeyResult.Outdent(none), enter(BulletListKey, level1, 3..2))
        assertEquals(EnterKeyResult.InheritAttributes(centred), enter(TextAlignmentKey, centred, 0..2))
    }
}
