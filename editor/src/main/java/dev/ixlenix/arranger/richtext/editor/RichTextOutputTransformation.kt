package dev.ixlenix.arranger.richtext.editor

import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import dev.ixlenix.arranger.richtext.AttributeContainer
import dev.ixlenix.arranger.richtext.snapToParagraphs

/**
 * Shows the attributes of [state]'s rich string: a span style for each span and one paragraph
 * style for each whole paragraph, as [styleResolver] gives them.
 */
class RichTextOutputTransformation(
    private val state: RichTextState,
    private val styleResolver: AttributeStyleResolver,
) : OutputTransformation {
    override fun TextFieldBuffer.transformOutput() {
        val richString = state.richString
        val text = asCharSequence().toString()
        for (span in richString.spans) {
            val end = minOf(span.range.last + 1, length)
            if (span.range.first < end) addStyle(styleResolver.resolveSpanStyle(span.attributes), span.range.first, end)
        }
        var start = 0
        while (start < length) {
            // The paragraph's range holds its newline, so paragraph styles meet at paragraph breaks.
            val end = minOf((start..start).snapToParagraphs(text).last + 1, length)
            val attributes = richString.spans.firstOrNull { start in it.range }?.attributes
                ?: AttributeContainer.empty()
            addStyle(styleResolver.resolveParagraphStyle(attributes.filterParagraphAttributes()), start, end)
            start = end
        }
    }
}
