/*
 * Pairs a text resource id with a no-argument callback for a dashboard button.
 */
package dashboard

data class DashboardButton(
    val textResId: Int,
    val onAction: () -> Unit,
)
