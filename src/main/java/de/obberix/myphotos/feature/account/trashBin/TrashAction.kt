/*
 * Actions that TrashBinOverview reports to the fragment. The objects carry no data; the data
 * classes carry an item id or the chosen tab value.
 */
package de.obberix.myphotos.feature.account.trashBin

sealed class TrashAction {
	object ClickOnBack : TrashAction()
	object ClickOnCancelSelection : TrashAction()
	data class ClickOnAddToSelection(val id: String) : TrashAction()
	data class SetTab(val currentOverview: String) : TrashAction()
	object ClickOnRecoverSelection : TrashAction()
	object ClickOnDeleteSelection : TrashAction()
	object ClickOnEmptyTrash : TrashAction()
}
