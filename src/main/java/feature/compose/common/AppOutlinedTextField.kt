/*
 * Draws a Material outlined text field restyled with the app theme's primary color, while the
 * caller owns the text. The field gets its own selection colors, the optional label is dimmed, and
 * one keyboard-action lambda serves the IME, which shows Done unless the caller passes other
 * options.
 */
package feature.compose.common

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.AppTheme

@Composable
fun AppOutlinedTextField(
    modifier: Modifier = Modifier,
    text: TextFieldValue,
    label: @Composable (() -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    onValueChange: (TextFieldValue) -> Unit,
    config: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    textFieldScope: KeyboardActionScope.() -> Unit = {},
) {
    // Only this field and its children see these selection colors; the highlight behind selected
    // text is the primary color at 30% alpha, while the handles use the primary color as it is.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = AppTheme.colors.primary, backgroundColor = AppTheme.colors.primary.copy(alpha = .3f)
        )
    ) {
        // The field shows only the value passed in, so if onValueChange does not write the new
        // value back, typed input is discarded.
        OutlinedTextField(
            value = text,
            onValueChange = onValueChange,
            label = label?.let {
                {
                    // A null label stays null, so no label slot is laid out; a given label is
                    // drawn at medium content alpha.
                    CompositionLocalProvider(
                        LocalContentAlpha provides ContentAlpha.medium
                    ) {
                        it()
                    }
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = AppTheme.colors.primary,
                focusedBorderColor = AppTheme.colors.primary.copy(alpha = ContentAlpha.high),
                focusedLabelColor = AppTheme.colors.primary.copy(alpha = ContentAlpha.high),
            ), keyboardActions = KeyboardActions(textFieldScope), keyboardOptions = config, maxLines = maxLines, modifier = modifier,
        )
    }
}
