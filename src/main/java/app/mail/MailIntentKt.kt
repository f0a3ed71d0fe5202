package app.mail

import android.content.Intent
import android.net.Uri

/**
 * An intent for the user's mail app with the recipient, subject and body filled in; "mailto:"
 * keeps apps that are no mail apps out of the chooser.
 */
fun createMailIntent(to: String, subject: String, body: String): Intent =
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
    }
