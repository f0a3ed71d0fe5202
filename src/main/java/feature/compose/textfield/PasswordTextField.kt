/*
 * A controlled Material 3 field: it shows only the value the caller passes, so the caller must
 * store each edit and pass it back, or typed text never appears.
 */
package feature.compose.textfield

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation

/**
 * Single-line password field showing [value] masked under [label]; each edit goes to [onValueChange].
 */
@Composable
fun passwordTextField(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    colors: TextFieldColors = TextFieldDefaults.colors(),
    onValueChange: (String) -> Unit,
) {
    // The mask changes only what is drawn; onValueChange still receives the plain text.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        colors = colors,
    )
}
