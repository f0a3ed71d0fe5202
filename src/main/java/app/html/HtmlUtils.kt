/*
 * Turns a possibly null HTML string into styled text, treating null as empty.
 */
package app.html

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String?.fromHtml2(): Spanned = HtmlCompat.fromHtml(this ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
