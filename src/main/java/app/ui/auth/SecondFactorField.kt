/*
 * Renders a six-digit second-factor code as a row of boxes backed by a single hidden text field.
 * AppSecondFactorField stores the accepted code in the caller's pinString and can add an error
 * caption. CustomPinView filters the keyboard input, and each change flows through onPinChanged
 * back into value, which every box then reads by index. Tapping any box focuses the hidden field
 * and shows the numeric keyboard.
 */
package app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppTheme
import app.ui.components.PinDigitBox

@Composable
fun AppSecondFactorField(
    pinString: MutableState<String>,
    showError: Boolean = false,
) {
    // The length is fixed at 6, which sets both the maximum input length and the number of boxes.
    // Passing a null mask means the digits are handed to the boxes without a mask string.
    val pinLength = 6
    CustomPinView(
        modifier = Modifier
            .size(width = 45.dp, height = 55.dp)
            .background(AppTheme.colors.surface, RoundedCornerShape(6.dp))
            .border(1.dp, Color.Gray, RoundedCornerShape(6.dp)),
        pinLength = pinLength,
        value = pinString.value,
        mask = null,
        onPinChanged = { pinString.value = it },
    )

    if (showError) {
        Text(
            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
            text = stringResource(R.string.pin_error),
            color = AppTheme.colors.error,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * Its defaults (length 5 and mask "*") apply only to callers that omit these arguments;
 * AppSecondFactorField overrides both.
 */
@Composable
private fun CustomPinView(
    modifier: Modifier = Modifier,
    pinLength: Int = 5,
    value: String = "",
    readOnly: Boolean = false,
    mask: String? = "*",
    onPinChanged: (String) -> Unit,
) {
    // Remembering the requester keeps the same instance attached to the hidden field across
    // recompositions, so taps on a box can still focus it.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Zero-size field that receives the keyboard input; the boxes below only display it
    TextField(
        value = value,
        onValueChange = {
            if (it.length <= pinLength) {
                // Any change longer than pinLength is ignored by the enclosing check. A change is
                // accepted only if every character is 0–9: "12a" is rejected and the value stays
                // "12", while an empty string passes and clears the code.
                if (it.all { char -> char in '0'..'9' }) {
                    onPinChanged(it)
                }
                // The keyboard hides as soon as the length reaches pinLength, for example when the
                // sixth digit is typed.
                if (it.length >= pinLength) {
                    keyboardController?.hide()
                }
            }
        },
        modifier = Modifier.size(0.dp).focusRequester(focusRequester),
        readOnly = readOnly,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each position i receives value[i], or null when fewer than i+1 digits have been typed,
        // plus a flag that is true only when i == value.length. For example, with value "12",
        // boxes 0 and 1 get '1' and '2' and box 2 is flagged; when all six digits are filled, no
        // box is flagged.
        for (index in 0 until pinLength) {
            PinDigitBox(
                modifier
                    .size(45.dp, 45.dp)
                    .clip(MaterialTheme.shapes.small)
                    .clickable {
                        // The boxes are the only tap target, because the input field has zero
                        // size.
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    },
                value.getOrNull(index),
                value.length == index,
                mask,
            )
            // An 8dp gap follows each box.
            Spacer(Modifier.size(8.dp))
        }
    }
}
