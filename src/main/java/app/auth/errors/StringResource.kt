/*
 * Resolves a provider's string, returning null when the resource id is 0 or the context is null.
 */
package app.auth.errors

import android.content.Context

fun StringResourceProvider.resolveString(context: Context?): String? {
    return if (resourceId != 0 && context != null) {
        context.getString(resourceId, formatArgs)
    } else {
        null
    }
}
