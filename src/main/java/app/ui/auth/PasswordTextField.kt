/*
 * Renders a password entry field whose text is masked until the trailing icon toggles it visible,
 * with an optional error caption shown beneath it. The text lives in the caller's MutableState,
 * and edits are only reported through onValueChange, so the caller must write them back for typed
 * characters to appear. Pressing the keyboard's Done action hides the software keyboard and then
 * calls onKeyboardAction. Focus is driven from outside through the supplied FocusRequester.
 */
package app.ui.auth

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppTheme

/**
 * Password field with visibility toggle.
 */
@Composable
fun AppPasswordTextField(
    state: MutableState<TextFieldValue>,
    onValueChange: (TextFieldValue) -> Unit,
    onKeyboardAction: () -> Unit = {},
    focusRequester: FocusRequester,
    showError: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // These colors take effect through the CompositionLocalProvider below: the selection handle
    // uses onSurface and the selected-text highlight uses onSurface at 30% opacity.
    val textSelectionColors = TextSelectionColors(
        handleColor = AppTheme.colors.onSurface,
        backgroundColor = AppTheme.colors.onSurface.copy(alpha = 0.3f),
    )
    // The background is transparent, and the cursor, focused indicator and focused label all use
    // onSurface, so only the colors not passed here come from the defaults.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        cursorColor = AppTheme.colors.onSurface,
        focusedIndicatorColor = AppTheme.colors.onSurface.copy(alpha = ContentAlpha.high),
        focusedLabelColor = AppTheme.colors.onSurface.copy(alpha = ContentAlpha.high),
    )
    // Visibility starts hidden and is remembered for each call site, so every field toggles on its
    // own; it resets to hidden when the field leaves composition.
    val passwordVisible = remember { mutableStateOf(false) }

    // This can be null when no software keyboard controller is available, which is why the Done
    // handler calls hide() with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The provider scope wraps both the field and the error caption, so the custom selection
    // colors apply to everything drawn here.
    CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
        // The icon shows the action the tap will perform: visibility_off while the text is shown
        // and visibility while it is masked. PasswordVisualTransformation changes only what is
        // displayed, never the stored value.
        TextField(
            value = state.value,
            onValueChange = { onValueChange(it) },
            modifier = modifier.focusRequester(focusRequester),
            label = { Text(text = stringResource(R.string.password)) },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = {
                val icon = if (passwordVisible.value)
                    painterResource(R.drawable.visibility_off)
                else
                    painterResource(R.drawable.visibility)
                Icon(
                    icon,
                    null,
                    modifier = Modifier.clickableWithoutAnimation { passwordVisible.value = !passwordVisible.value },
                    tint = AppTheme.colors.onSurface,
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                onKeyboardAction()
            }),
            colors = colors,
        )

        // The caption is drawn in the theme's error color with 10dp of padding above and below; it
        // disappears as soon as showError is false.
        if (showError) {
            Text(
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                text = stringResource(R.string.password_error),
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption,
            )
        }
    }
}
