/*
 * Draws a themed, single-line password field whose masking is switched by a trailing icon, except
 * while in error, when a warning icon takes that place. The caller owns the text: text and
 * onTextChanged go straight to the TextField, so typing only shows once the caller passes the new
 * string back. Visibility is local state in PasswordTextField, handed to WarningIcon, which
 * reports the flipped value through its callback. Pressing Done clears focus.
 */
package app.register.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.res.DrawableIds
import app.theme.AppThemeNew
import app.theme.accent
import app.theme.hint
import app.theme.warning

/**
 * When colors is not passed, the default copies the Material defaults with app theme overrides and
 * is built during composition at each such call. The visible label slot shows placeholder, while
 * label only feeds the accessibility content description.
 */
@Composable
fun PasswordTextField(text: String, modifier: Modifier = Modifier, label: String = "",
                      placeholder: String = "", isError: Boolean = false,
                      colors: TextFieldColors = TextFieldDefaults.colors().copy(
                          focusedContainerColor = AppThemeNew.colors.background,
                          unfocusedContainerColor = AppThemeNew.colors.background,
                          focusedIndicatorColor = AppThemeNew.colors.accent,
                          errorContainerColor = AppThemeNew.colors.background,
                          focusedLabelColor = AppThemeNew.colors.accent,
                          unfocusedLabelColor = AppThemeNew.colors.hint,
                          errorLabelColor = AppThemeNew.colors.error,
                          errorIndicatorColor = AppThemeNew.warning
                      ),
                      onTextChanged: (String) -> Unit) {

    val focusManager = LocalFocusManager.current
    // Starts hidden, and remember keeps it across recompositions but resets it to hidden once the
    // field leaves composition.
    var passwordVisible by remember {
        mutableStateOf(false)
    }
    Column(modifier = modifier.fillMaxWidth()) {
        TextField(
            value = text, onValueChange = onTextChanged,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = label },
            label = {
                Text(placeholder)
            },
            isError = isError,
            visualTransformation = if (passwordVisible) {
                VisualTransformation.None
            } else {
                // Each character is drawn masked while the value itself is unchanged, so
                // onTextChanged still receives the real text.
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            colors = colors,
            trailingIcon = {
                WarningIcon(isError, passwordVisible) {
                    // The callback already carries the negated value, so storing it recomposes the
                    // field with the other transformation.
                    passwordVisible = it
                }
            }
        )
    }
}

/**
 * While isError is true the warning replaces the toggle, so visibility cannot change until the
 * error clears, though the current state is kept.
 */
@Composable
private fun WarningIcon(isError: Boolean, passwordVisible: Boolean, onVisibilityChanged: (Boolean) -> Unit) {
    if (isError) {
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = "Password Warning", tint = AppThemeNew.warning
        )
    } else {
        val icon = if (passwordVisible) {
            painterResource(id = DrawableIds.passwordShown)
        } else {
            painterResource(id = DrawableIds.passwordHidden)
        }
        // Sends the opposite of the current state, e.g. false becomes true, and leaves storing it
        // to the parent.
        IconButton(onClick = { onVisibilityChanged(!passwordVisible) }) {
            Icon(painter = icon, contentDescription = "Visibility", tint = AppThemeNew.colors.accent)
        }
    }
}
