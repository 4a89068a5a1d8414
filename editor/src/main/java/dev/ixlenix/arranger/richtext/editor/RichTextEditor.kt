package dev.ixlenix.arranger.richtext.editor

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density

import dev.ixlenix.arranger.richtext.ListItem
import dev.ixlenix.arranger.richtext.RgbaColor
import dev.ixlenix.arranger.richtext.extractListItems

/**
 * A rich text editor Composable built on [androidx.compose.foundation.text.BasicTextField].
 *
 * The text of [state] is edited through a [RichTextInputTransformation] and displayed through a
 * [RichTextOutputTransformation] that styles it with [styleResolver]. List markers are drawn
 * behind the text with [listMarkerResolver].
 *
 * @param state The [RichTextState] to display/edit.
 * @param modifier The Modifier to be applied to this RichTextEditor.
 * @param enabled Controls the enabled state of the [BasicTextField].
 * @param readOnly Controls the editable state of the [BasicTextField].
 * @param textStyle the style to be applied to the text. See [TextStyle].
 * @param keyboardOptions Software keyboard options passed to the [BasicTextField].
 * @param onKeyboardAction The callback handler for when a keyboard action occurs.
 * @param lineLimits The line limits of the text field.
 * @param onTextLayout Callback that is executed when a new text layout is calculated.
 * @param scrollState Scroll state for the text field.
 * @param interactionSource the [MutableInteractionSource] for this text field.
 * @param cursorBrush [Brush] to paint cursor with.
 * @param decorator An optional decorator for the text field.
 * @param styleResolver Resolves the styles applied to the rich text attributes.
 * @param listMarkerResolver Resolves the marker text drawn for each list item.
 */
@Composable
fun RichTextEditor(
    state: RichTextState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onKeyboardAction: KeyboardActionHandler? = null,
    lineLimits: TextFieldLineLimits = TextFieldLineLimits.Default,
    onTextLayout: (Density.(getResult: () -> TextLayoutResult?) -> Unit)? = null,
    scrollState: ScrollState = rememberScrollState(),
    interactionSource: MutableInteractionSource? = null,
    cursorBrush: Brush = SolidColor(Color.Black),
    decorator: TextFieldDecorator? = null,
    styleResolver: AttributeStyleResolver = defaultAttributeStyleResolver,
    listMarkerResolver: ListMarkerResolver = defaultListMarkerResolver,
) {
    // Rebuilt when either the state or the style resolver changes, so new styles take effect.
    val richOutputTransformation =
        remember(state, styleResolver) { RichTextOutputTransformation(state, styleResolver) }
    val richInputTransformation =
        remember(state) { RichTextInputTransformation(state) }

    // an internal text layout result to draw list markers
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // Wraps the caller's callback so the layout is captured for marker drawing; it is rebuilt only
    // when onTextLayout changes.
    val internalOnTextLayout: Density.(getResult: () -> TextLayoutResult?) -> Unit = remember(onTextLayout) {
        { getResult ->
            layoutResult = getResult()
            // The caller still receives the same Density receiver and result getter.
            onTextLayout?.invoke(this, getResult)
        }
    }

    val textMeasurer = rememberTextMeasurer()
    // An Unspecified text color falls back to black so that markers always get a concrete color.
    val textColor = if (textStyle.color != Color.Unspecified) textStyle.color else Color.Black
    val markerStyle = textStyle.copy(color = textColor)

    // List items are recomputed only when richString changes, not on every recomposition.
    val listItems = remember(state.richString) { state.richString.extractListItems() }

    // Draw list markers behind the text, following the scroll offset
    val listMarkerModifier = remember(
        scrollState, listItems, textMeasurer, markerStyle, listMarkerResolver,
    ) {
        // layoutResult is read inside the draw lambda, so the markers are redrawn whenever a new
        // layout is stored without rebuilding this modifier.
        Modifier.drawBehind {
            // Nothing is drawn until the first text layout has been reported.
            val layout = layoutResult ?: return@drawBehind
            // Markers are drawn in the field's own coordinates while the text scrolls, so they are
            // shifted up by the scroll offset to stay on their lines; at a scroll value of 120
            // they move up 120px.
            val dy = -scrollState.value.toFloat()
            translate(top = dy) {
                drawListItems(
                    textMeasurer = textMeasurer,
                    markerStyle = markerStyle,
                    resolver = listMarkerResolver,
                    layout = layout,
                    items = listItems,
                )
            }
        }
    }

    BasicTextField(
        state = state.textFieldState,
        modifier = modifier.then(listMarkerModifier),
        enabled = enabled,
        readOnly = readOnly,
        inputTransformation = richInputTransformation,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        onKeyboardAction = onKeyboardAction,
        lineLimits = lineLimits,
        onTextLayout = internalOnTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        outputTransformation = richOutputTransformation,
        decorator = decorator,
        scrollState = scrollState,
    )
}

/**
 * Draws list markers (bullets and numbers) using the latest TextLayoutResult.
 */
private fun DrawScope.drawListItems(
    textMeasurer: TextMeasurer,
    markerStyle: TextStyle,
    resolver: ListMarkerResolver,
    layout: TextLayoutResult,
    items: List<ListItem>,
) {
    for (item in items) {
        val lineIndex = layout.getLineForOffset(item.textIndex)
        val lineTop = layout.getLineTop(lineIndex)
        val lineBottom = layout.getLineBottom(lineIndex)
        val textHeight = lineBottom - lineTop
        // Markers are centered vertically on the line that holds the item's first character.
        val textCenter = lineTop + textHeight / 2f
        // The indent grows by one DEFAULT_LIST_INDENT per indent level. For example, at ordinal 2
        // with density 2 and fontScale 1, the indent is 96px and the marker center is 96 + 24 =
        // 120px.
        val indentWidth = item.indentLevel.ordinal * DEFAULT_LIST_INDENT * density * fontScale
        val markerCenter = indentWidth + DEFAULT_LIST_INDENT / 2f * density * fontScale

        // A null or Unspecified item color falls back to the marker style's color.
        val spanColor = item.color?.takeIf { it != RgbaColor.Unspecified }?.toColor()
        val style = markerStyle.copy(color = spanColor ?: markerStyle.color)
        val text = resolver.resolve(item)

        // Each marker is measured again on every draw pass.
        val marker = textMeasurer.measure(text = text, style = style)
        drawIntoCanvas { canvas ->
            canvas.save()
            // Offsets by half the marker's size so the marker is centered at (markerCenter,
            // textCenter). The save and restore calls keep the translations from stacking across
            // items.
            canvas.translate(markerCenter - marker.size.width / 2f, textCenter - marker.size.height / 2f)
            TextPainter.paint(canvas, marker)
            canvas.restore()
        }
    }
}

/** Width of each list indent level (bullet area), scaled by density and font scale. */
internal const val DEFAULT_LIST_INDENT = 24f
