package app.media

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.res.StringIds

/**
 * Starts [intent] from any context (a new task when the context is no activity); with no app to
 * handle it the user is told so instead of the app crashing.
 */
fun startIntent(context: Context, intent: Intent) {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, StringIds.errorUnknown, Toast.LENGTH_SHORT).show()
    }
}
