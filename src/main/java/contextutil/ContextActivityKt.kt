/*
 * Unwraps ContextWrapper base contexts recursively to reach an Activity, or returns null.
 */
package contextutil

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
