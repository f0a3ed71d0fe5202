package de.obberix.myphotos.feature.account.trashBin

/**
 * Sealed so handleAction's when stays exhaustive; objects carry no data, data classes carry the id
 * or tab.
 */
sealed class TrashAction {
	object Back : TrashAction()
	object ClickOnAddSelection : TrashAction()
	data class ClickedItemToAddToSelection(val id: String) : TrashAction()
	data class ClickOnTab(val currentOverview: String) : TrashAction()
	object ClickOnRestore : TrashAction()
	object ClickOnDeleteSelection : TrashAction()
	object ClickOnEmptyTrash : TrashAction()
}
