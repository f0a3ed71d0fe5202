/*
 * Naming outcome with an optional name, its source and a fallback flag; init passes each instance
 * to identity.
 */
package app.naming

import app.util2.identity

data class EventNamingResult(
    val result: String?,
    val source: NamingSource,
    val fallback: Boolean,
) {
    init {
        identity(this)
    }
}
