/*
 * Wraps the Material filled and outlined text fields in the app theme's cursor, indicator, label
 * and selection colors, and a flag picks which widget is shown. AppTextField holds no state: the
 * caller owns the TextFieldValue and gets every edit through onValueChange. StatefulAppTextField
 * keeps the value in remembered state and feeds edits back into it. It passes the text outward
 * only when a keyboard action runs.
 */
package app.ui.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.AppTheme

/**
 * onScope is wired to onAny, so it runs for whatever IME action config asks for, not only Done.
 */
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    text: TextFieldValue,
    label: @Composable (() -> Unit)? = null,
    onValueChange: (TextFieldValue) -> Unit,
    config: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    onScope: KeyboardActionScope.() -> Unit = {},
    outlined: Boolean = false,
) {
    // Filled and outlined variants share the same colors
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        cursorColor = AppTheme.colors.primary,
        focusedIndicatorColor = AppTheme.colors.primary.copy(
            alpha = ContentAlpha.medium
        ),
        focusedLabelColor = AppTheme.colors.primary.copy(
            alpha = ContentAlpha.medium
        ),
    )

    // Selection handles use the primary color and highlighted text uses primary at 30% alpha; the
    // provider scopes this to the field inside it.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = AppTheme.colors.primary,
            backgroundColor = AppTheme.colors.primary.copy(.3f)
        )
    ) {
        // Both branches get identical arguments, so a change to one must be copied to the other.
        when {
            outlined -> OutlinedTextField(
                value = text,
                onValueChange = onValueChange,
                modifier = modifier,
                keyboardOptions = config,
                label = label,
                keyboardActions = KeyboardActions(onAny = onScope),
                colors = colors
            )

            else -> TextField(
                value = text,
                onValueChange = onValueChange,
                modifier = modifier,
                keyboardOptions = config,
                label = label,
                keyboardActions = KeyboardActions(onAny = onScope),
                colors = colors
            )
        }
    }
}

@Composable
fun StatefulAppTextField(
    modifier: Modifier = Modifier,
    initialText: String,
    onValueChange: (String) -> Unit = {},
    label: @Composable (() -> Unit)? = null,
    config: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    outlined: Boolean = false,
) {
    // remember has no key, so initialText is read only on first composition and later values are
    // ignored; the cursor starts at the end, e.g. "abc" gives TextRange(3).
    val state = remember {
        mutableStateOf(TextFieldValue(initialText, TextRange(initialText.length)))
    }

    // Remembered so the same lambda instance is passed on every recomposition.
    val onValueChangePrivate = remember<(TextFieldValue) -> Unit> {
        { x -> state.value = x }
    }

    // The caller is only notified of the text when a keyboard action fires
    val onScopePrivate = remember<KeyboardActionScope.() -> Unit>(onValueChange) {
        { onValueChange(state.value.text) }
    }

    // Reading state.value here makes each edit recompose the field with the new value.
    AppTextField(
        modifier = modifier,
        text = state.value,
        onValueChange = onValueChangePrivate,
        label = label,
        config = config,
        onScope = onScopePrivate,
        outlined = outlined,
    )
}
