/*
 * Sets error or helper text on a TextInputLayout from string resources. The error setters also
 * request focus on the field; the helper setters leave focus unchanged.
 */
package app.media

import androidx.annotation.StringRes
import app.resources2.getString
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.setErrorRes(@StringRes messageResId: Int) {
    val message = getString(messageResId)
    error = message
    requestFocus()
}

fun TextInputLayout.setErrorResWithArgs(@StringRes messageResId: Int, args: Any?) {
    // Helper text is switched off before the error is shown, which setErrorRes does not do.
    isHelperTextEnabled = false
    error = getString(messageResId, args)
    requestFocus()
}

fun TextInputLayout.setHelperTextResNoError(@StringRes messageResId: Int, defaultMinPasswordLength: Int) {
    // Clears and disables the error so only the helper text shows; defaultMinPasswordLength fills
    // the resource's format argument.
    error = null
    isErrorEnabled = false
    helperText = getString(messageResId, defaultMinPasswordLength)
}

fun TextInputLayout.setHelperTextResWithArgs(@StringRes messageResId: Int, args: Any?) {
    helperText = getString(messageResId, args)
}
