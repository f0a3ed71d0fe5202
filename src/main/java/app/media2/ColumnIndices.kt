package app.media2

/**
 * Cursor column indices for the id, change time and name columns.
 */
data class ColumnIndices(
    val id: Int,
    val tsChanged: Int,
    val name: Int
)
