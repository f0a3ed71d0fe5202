/*
 * Draws a themed single-line text field with a chosen keyboard type and a warning icon only while
 * isError is true. It is controlled by the caller: the shown text is the placeHolder argument and
 * each edit leaves through onValueChanged, so the caller must pass the updated string back for
 * typing to appear.
 */
package app.register.views

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.theme.AppThemeNew
import app.theme.accent
import app.theme.hint
import app.theme.warning

@Composable
fun PlainTextField(placeHolder: String, modifier: Modifier = Modifier, label: String = "",
                   isError: Boolean = false, keyboardType: KeyboardType = KeyboardType.Text,
                   onValueChanged: (String) -> Unit) {

    // Keeps the default options and only swaps the keyboard type, e.g. KeyboardType.Email for an
    // email keyboard.
    val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = keyboardType)
    // Same theme overrides as the password field's default colors, rebuilt on every composition
    // and not changeable by callers.
    val colors = TextFieldDefaults.colors().copy(
        focusedContainerColor = AppThemeNew.colors.background,
        unfocusedContainerColor = AppThemeNew.colors.background,
        focusedIndicatorColor = AppThemeNew.colors.accent,
        errorContainerColor = AppThemeNew.colors.background,
        focusedLabelColor = AppThemeNew.colors.accent,
        unfocusedLabelColor = AppThemeNew.colors.hint,
        errorLabelColor = AppThemeNew.colors.error,
        errorIndicatorColor = AppThemeNew.warning
    )
    TextField(
               value = placeHolder,
               onValueChange = {
                   onValueChanged.invoke(it)
               },
               modifier = modifier,
               label = { Text(label) },
               isError = isError,
               colors = colors,
               keyboardOptions = keyboardOptions,
               singleLine = true,
               trailingIcon = {
                   if (isError) {
                       // The warning is decorative with no click action, and with no error the
                       // trailing slot draws nothing.
                       Icon(
                           imageVector = Icons.Filled.Warning,
                           contentDescription = "Email Warning", tint = AppThemeNew.warning
                       )
                   }
               },
    )
}
