/*
 * Extensions for view text: each text setter sets its text, makes the view visible and requests
 * focus, and clearError removes a TextInputLayout error.
 */
package app.ui

import android.view.View
import android.widget.TextView
import app.resources2.getString as getString2
import app.resources2.getString as getString3
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.clearError() {
    error = null
    // Turning the error off after clearing it also hides the layout's error area.
    isErrorEnabled = false
}

fun TextView.setTextResource(stringRes: Int) {
    showText(getString2(stringRes))
}

fun TextView.setFormattedText(stringRes: Int, args: Any?) {
    showText(getString3(stringRes, args))
}

fun TextView.showText(text: CharSequence) {
    setText(text)
    visibility = View.VISIBLE
    requestFocus()
}
