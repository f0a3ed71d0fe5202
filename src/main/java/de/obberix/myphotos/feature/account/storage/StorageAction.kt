/*
 * User actions that the storage screen sends back to its hosting fragment.
 */
package de.obberix.myphotos.feature.account.storage

sealed class StorageAction {
	data class ClickOnShowOrders(val showOrder: Boolean) : StorageAction()
	data class ClickOnBuyMoreStorage(val orderUrl: String) : StorageAction()
}
