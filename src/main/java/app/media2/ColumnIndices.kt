/*
 * Bundles three integer column indices as one value with structural equality.
 */
package app.media2

data class ColumnIndices(
    val idColumn: Int,
    val tsChangedColumn: Int,
    val name: Int
)
