package app.media

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the activity of [intent]; from a context that is no activity it starts in a new task.
 */
fun startIntent(context: Context, intent: Intent) {
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
