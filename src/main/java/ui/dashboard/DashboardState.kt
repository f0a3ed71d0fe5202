/*
 * Immutable snapshot of the dashboard's tiles plus a loading flag.
 */
package ui.dashboard

data class DashboardState(
    val tiles: List<Tile> = emptyList(),
    val isLoading: Boolean = false
)
