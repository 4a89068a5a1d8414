/*
 * Maps an attribute set onto Compose styles: character-level attributes become a SpanStyle and
 * paragraph-level attributes become a ParagraphStyle. The default object reads each key either
 * with getOrDefault or by checking whether it is present. An unset or Unspecified value leaves the
 * matching style field unset, so the editor's base text style shows through. Blockquote affects
 * both methods: it makes the span italic and gives the paragraph one indent step.
 */
package dev.ixlenix.arranger.richtext.editor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import dev.ixlenix.arranger.richtext.AttributeContainer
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
import dev.ixlenix.arranger.richtext.StrikethroughKey
import dev.ixlenix.arranger.richtext.TextAlignment
import dev.ixlenix.arranger.richtext.TextAlignmentKey
import dev.ixlenix.arranger.richtext.TextColorKey
import dev.ixlenix.arranger.richtext.UnderlineKey

/** Resolves the Compose styles that show a set of rich text attributes. */
interface AttributeStyleResolver {
    /**
     * RichTextOutputTransformation passes each span's full attribute set here, paragraph keys
     * included.
     */
    fun resolveSpanStyle(attributes: AttributeContainer): SpanStyle

    /**
     * The caller passes only paragraph attributes, taken from the span that covers the paragraph's
     * first character, and applies the result across the whole paragraph including its newline.
     */
    fun resolveParagraphStyle(attributes: AttributeContainer): ParagraphStyle
}

/** Styles every attribute key of the text model; unspecified values add nothing. */
val defaultAttributeStyleResolver: AttributeStyleResolver = object : AttributeStyleResolver {
    override fun resolveSpanStyle(attributes: AttributeContainer): SpanStyle {
        // HeadingLevel.Unspecified counts as no heading, so it neither bolds nor resizes the text.
        val heading = attributes.getOrDefault(HeadingKey).takeIf { it != HeadingLevel.Unspecified }
        // A NaN size means no explicit size was set; any other value wins over the heading size
        // below.
        val size = attributes.getOrDefault(FontSizeKey).sp
        // Underline and strikethrough are checked by presence only. When both are set they form
        // one combined decoration; when neither is set the field is null and stays unset.
        val decorations = listOfNotNull(
            TextDecoration.Underline.takeIf { attributes[UnderlineKey] != null },
            TextDecoration.LineThrough.takeIf { attributes[StrikethroughKey] != null },
        )
        // Any heading also forces bold, and a blockquote forces italic even when ItalicKey is
        // absent.
        return SpanStyle(
            color = attributes.getOrDefault(TextColorKey).toColorOrUnspecified(),
            background = attributes.getOrDefault(BackgroundColorKey).toColorOrUnspecified(),
            fontSize = when {
                !size.isNaN() -> size.sp
                // The size drops by 0.15 em per ordinal step from 2 em, relative to the base font
                // size. For example, ordinal 0 gives 2 em and ordinal 2 gives 1.7 em.
                heading != null -> (2f - heading.ordinal * 0.15f).em
                else -> TextUnit.Unspecified
            },
            fontWeight = FontWeight.Bold.takeIf { attributes[BoldKey] != null || heading != null },
            fontStyle = FontStyle.Italic.takeIf { attributes[ItalicKey] != null || attributes[BlockquoteKey] != null },
            textDecoration = decorations.takeIf { it.isNotEmpty() }?.let { TextDecoration.combine(it) },
        )
    }

    override fun resolveParagraphStyle(attributes: AttributeContainer): ParagraphStyle {
        // A bullet level is read before an ordered one, and an Unspecified level counts as no
        // list.
        val level = (attributes[BulletListKey] ?: attributes[OrderedListKey])
            ?.takeIf { it != ListIndentLevel.Unspecified }
        val indent = when {
            // The indent is (ordinal + 1) steps, so even the lowest level gets one full
            // DEFAULT_LIST_INDENT; the editor test expects 24 sp for Level1.
            level != null -> (level.ordinal + 1) * DEFAULT_LIST_INDENT
            // A blockquote gets a single step, and a list level takes precedence when both are
            // set.
            attributes[BlockquoteKey] != null -> DEFAULT_LIST_INDENT
            else -> null
        }
        // Without a list or a blockquote, textIndent stays null; when it is set, firstLine and
        // restLine are equal, so wrapped lines line up with the first line.
        return ParagraphStyle(
            textAlign = when (attributes.getOrDefault(TextAlignmentKey)) {
                TextAlignment.Left -> TextAlign.Left
                TextAlignment.Center -> TextAlign.Center
                TextAlignment.Right -> TextAlign.Right
                TextAlignment.Justify -> TextAlign.Justify
                TextAlignment.Unspecified -> TextAlign.Unspecified
            },
            textIndent = indent?.let { TextIndent(firstLine = it.sp, restLine = it.sp) },
        )
    }

    // The Unspecified check comes before unpacking, so an unset colour leaves the style field
    // unset instead of becoming a concrete colour.
    private fun RgbaColor.toColorOrUnspecified() =
        if (this == RgbaColor.Unspecified) Color.Unspecified else toColor()
}
