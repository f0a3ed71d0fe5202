/*
 * Builds a feedback mail whose subject holds an app version string and whose body has two lines,
 * the device model and the OS release, then passes the mail intent to startIntent.
 */
package app.media

import android.content.Context
import android.os.Build
import app.mail.createMailIntent
import app.res.StringIds

class FeedbackMailer {
    companion object {
        fun sendFeedback(ctx: Context){
            val title = ctx.getString(StringIds.feedback_subject, "2.6.1")
            val os = ctx.getString(StringIds.feedback_device_model, Build.MODEL)
            val version = ctx.getString(StringIds.feedback_os_version, Build.VERSION.RELEASE)

            val body = "$os\n$version"

            startIntent(ctx, createMailIntent("info@photobook.example",
                title, body))
        }

    }
}
