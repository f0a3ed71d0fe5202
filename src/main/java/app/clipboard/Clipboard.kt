package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager

/**
 * Puts [text] on the clipboard as a plain-text clip named [label].
 */
fun ClipboardManager.setPlainTextClip(label: String, text: String) {
    setPrimaryClip(ClipData.newPlainText(label, text))
}
