/*
 * Holds one header label and its ordered cell strings.
 */
package app.ui.auth

data class TableColumn(
    val header: String,
    val contentList: List<String>
)
