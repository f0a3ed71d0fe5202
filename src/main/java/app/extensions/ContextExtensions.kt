package app.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Starts [intent]; when no app can take it, that is logged and nothing else happens.
 */
fun startActivitySafely(context: Context, intent: Intent) {
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Log.w("startActivitySafely", "No activity for $intent", e)
    }
}
