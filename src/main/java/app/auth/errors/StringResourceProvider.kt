/*
 * Supplies a string resource id plus optional format arguments, which default to null.
 */
package app.auth.errors

import androidx.annotation.StringRes

interface StringResourceProvider {
    @get:StringRes
    val resourceId: Int

    val formatArgs: Any?
        get() = null
}
