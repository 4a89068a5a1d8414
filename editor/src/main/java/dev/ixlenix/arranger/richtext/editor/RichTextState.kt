package dev.ixlenix.arranger.richtext.editor

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.ixlenix.arranger.richtext.RichString

/**
 * The state of a [RichTextEditor]: the text being edited and its rich attributes.
 *
 * Restyle the text by setting [richString], e.g. `state.richString = state.richString.edit { … }`.
 */
class RichTextState(richString: RichString) {
    val textFieldState = TextFieldState(richString.text)

    var richString by mutableStateOf(richString)
}
