package dev.ixlenix.arranger.richtext.editor

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.ui.text.substring
import dev.ixlenix.arranger.richtext.AttributeContainer
import dev.ixlenix.arranger.richtext.BlockTypeAttributeKey
import dev.ixlenix.arranger.richtext.EnterKeyContext
import dev.ixlenix.arranger.richtext.EnterKeyResult
import dev.ixlenix.arranger.richtext.InheritParagraphStrategy
import dev.ixlenix.arranger.richtext.RichSpan
import dev.ixlenix.arranger.richtext.RichString
import dev.ixlenix.arranger.richtext.resnapParagraphSpans
import dev.ixlenix.arranger.richtext.snapToParagraphs
import dev.ixlenix.arranger.richtext.transformSpans

/**
 * Moves the spans of [state]'s rich string with each edit of the text, and lets the paragraph's
 * [dev.ixlenix.arranger.richtext.EnterKeyStrategy] decide the attributes of a new paragraph on Enter.
 */
class RichTextInputTransformation(private val state: RichTextState) : InputTransformation {
    @OptIn(ExperimentalFoundationApi::class)
    override fun TextFieldBuffer.transformInput() {
        val old = state.richString
        var spans = old.spans
        // Changes are applied from the last one, so the positions of the earlier ones still hold.
        for (i in changes.changeCount - 1 downTo 0) {
            val original = changes.getOriginalRange(i)
            val afterNewline = original.min > 0 && originalText[original.min - 1] == '\n'
            spans = spans.replaced(original.min, original.max, changes.getRange(i).length, afterNewline)
        }
        val text = asCharSequence().toString()
        spans = spans.resnapParagraphSpans(text)

        val enterAt = changes.takeIf { it.changeCount == 1 && it.getOriginalRange(0).collapsed }
            ?.getRange(0)?.takeIf { asCharSequence().substring(it) == "\n" }?.min
        if (enterAt != null) {
            val paragraph = (enterAt..enterAt).snapToParagraphs(old.text)
            val attributes = old.spans.firstOrNull { paragraph.first in it.range }
                ?.attributes?.filterParagraphAttributes() ?: AttributeContainer.empty()
            val strategy = attributes.keys.filterIsInstance<BlockTypeAttributeKey<*>>().firstOrNull()
                ?.enterKeyStrategy ?: InheritParagraphStrategy
            val context = EnterKeyContext(
                text = old.text,
                cursorPosition = enterAt,
                paragraphRange = paragraph.first..minOf(paragraph.last, old.text.length - 1),
                currentAttributes = attributes,
            )
            val newParagraphAttributes = when (val result = strategy.execute(context)) {
                is EnterKeyResult.InheritAttributes -> result.attributes
                EnterKeyResult.ClearAttributes -> AttributeContainer.empty()
                is EnterKeyResult.Outdent -> {
                    revertAllChanges()
                    state.richString = RichString(old.text, old.spans.withParagraphAttributes(enterAt, old.text, result.attributes))
                    return
                }
            }
            spans = spans.withParagraphAttributes(enterAt + 1, text, newParagraphAttributes)
        }
        state.richString = RichString(text, spans)
    }
}

/**
 * The spans after the text in [start] until [end] was replaced by [inserted] characters. Inserted
 * text takes the attributes of the span it is typed inside or right after, unless it starts a
 * paragraph ([afterNewline]): then the span before it ends at the newline.
 */
private fun List<RichSpan>.replaced(start: Int, end: Int, inserted: Int, afterNewline: Boolean): List<RichSpan> {
    fun deleted(index: Int, last: Boolean) = when {
        index < start -> index
        index >= end -> index - (end - start)
        else -> if (last) start - 1 else start
    }
    return mapNotNull { span ->
        var first = deleted(span.range.first, last = false)
        var last = deleted(span.range.last, last = true)
        if (first > last) return@mapNotNull null
        when {
            first >= start -> { first += inserted; last += inserted }
            last >= start || (last == start - 1 && !afterNewline) -> last += inserted
        }
        RichSpan(first..last, span.attributes)
    }
}

/** Sets the paragraph attributes of the paragraph at [index] to [attributes]. */
private fun List<RichSpan>.withParagraphAttributes(index: Int, text: String, attributes: AttributeContainer) =
    transformSpans((index..index).snapToParagraphs(text)) { it.filterSpanAttributes() + attributes }
