package app.mail

import android.content.Intent
import android.net.Uri

/**
 * An intent that opens a mail app with a new mail to [address] with [subject] and [body].
 */
fun createMailIntent(address: String, subject: String, body: String): Intent =
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
    }
