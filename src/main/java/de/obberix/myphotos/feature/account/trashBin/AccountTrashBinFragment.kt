/*
 * Hosts the trash bin screen in Compose. TrashBinOverview gets the view model directly and reports
 * user actions to handleAction. Each action either opens a confirmation dialog, changes the tab or
 * selection in the view model, or pops the back stack. From onStart to onStop the action bar is
 * hidden and the data is refreshed. On stop the action bar comes back, the selection is cleared
 * and the status bar color is set to primary.
 */
package de.obberix.myphotos.feature.account.trashBin

import app.analytics.ScreenState
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.BaseFragment
import app.R
import app.theme.AppTheme
import trashbin.ui.TrashBinDeleteAllDialog
import trashbin.ui.TrashBinDeleteSelectionDialog
import trashbin.ui.TrashBinRecoverDialog

class AccountTrashBinFragment : BaseFragment(R.layout.fragment_account_trash_bin) {

	/**
	 * Taken from the activity's store rather than the fragment's, so the instance and its
	 * selection outlive this fragment; that is why onStop clears the selection explicitly.
	 */
	private val viewModel: TrashBinViewModel by lazy(LazyThreadSafetyMode.NONE) {
		ViewModelProvider(requireActivity(), viewModelFactory).get(TrashBinViewModel::class.java)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupCompose(view)
	}

	override fun onStart() {
		super.onStart()
		viewModel.refresh()
		(activity as? AppCompatActivity)?.supportActionBar?.hide()
	}

	override fun onStop() {
		super.onStop()
		(activity as? AppCompatActivity)?.supportActionBar?.show()
		viewModel.resetSelection()
		activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primary)
	}

	private fun handleAction(action: TrashAction) {
		// Each dialog is shown on childFragmentManager, so it belongs to this fragment.
		// ClickOnAddToSelection wraps its single id in a one-element list.
		when (action) {
			is TrashAction.ClickOnEmptyTrash ->
				TrashBinDeleteAllDialog().show(childFragmentManager)
			is TrashAction.ClickOnRecoverSelection ->
				TrashBinRecoverDialog().show(childFragmentManager)
			is TrashAction.ClickOnDeleteSelection ->
				TrashBinDeleteSelectionDialog().show(childFragmentManager)
			is TrashAction.SetTab -> viewModel.setCurrentOverview(action.currentOverview)
			is TrashAction.ClickOnCancelSelection -> viewModel.resetSelection()
			is TrashAction.ClickOnAddToSelection -> viewModel.addSelection2(listOf(action.id))
			is TrashAction.ClickOnBack -> navigateBack()
		}
	}

	private fun navigateBack() {
		findNavController().popBackStack()
	}

	private fun setupCompose(view: View) {
		val composeView = view.findViewById<ComposeView>(R.id.top_compose_view)
		composeView.setContent {
			AppTheme {
				TrashBinOverview(onAction = { handleAction(it) }, viewModel = viewModel)
			}
		}
	}

	override fun getScreenState() = ScreenState("Trash", "My Account")
}
