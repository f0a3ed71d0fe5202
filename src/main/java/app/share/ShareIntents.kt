package app.share

import android.content.Intent

/**
 * A chooser that offers [message] as plain text with [subject] to any app that takes it.
 */
fun createShareIntent(subject: String, message: String): Intent =
    Intent.createChooser(
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, message),
        subject
    )
