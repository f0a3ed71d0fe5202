/*
 * An immutable snapshot of the storage screen's data, which the view model replaces as a whole on
 * each change.
 */
package account.storage

import account.model.StorageStats
import app.ui.auth.TableColumn

/**
 * Every field has a default, so StorageState() is the empty starting state.
 */
data class StorageState(
    val stats: StorageStats = StorageStats(),
    val storageItems: List<TableColumn> = emptyList(),
    val orderUrl: String = "",
    val discountAmount: String? = null,
    val orderItems: List<TableColumn> = emptyList(),
    val showOrders: Boolean = false,
    val storageEndDate: String = ""
)
