/*
 * Describes a screen by type and category; describe() returns, for example, "gallery (photos)".
 */
package app.analytics

data class ScreenState(
    val type: String,
    val category: String,
    val contextData: Map<String, String>? = null
)

fun ScreenState.describe(): String = "$type ($category)"
