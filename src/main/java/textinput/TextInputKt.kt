package textinput

import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/** Hands on the field's text after each change the user makes. */
fun TextView.onTextChanged(onChange: (String) -> Unit) {
    doAfterTextChanged { onChange(it?.toString().orEmpty()) }
}
