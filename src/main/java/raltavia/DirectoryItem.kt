/*
 * One album row: its relative path, display name, and stored enabled flag.
 */
package raltavia

internal data class DirectoryItem(
    val enabled: Boolean,
    val path: String,
    val name: String
)
