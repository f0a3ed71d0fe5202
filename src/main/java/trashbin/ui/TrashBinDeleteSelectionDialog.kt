/*
 * Bottom sheet that confirms deleting the trash items the user has selected. It renders
 * showDeleteSelectionDialog with the view model's selectionState, not the full trash state. Its
 * confirm callback calls removeSelected on the view model shared with the activity, records an
 * analytics event, then dismisses. The view model is created lazily on first use, which happens
 * only after onViewCreated builds the Compose content.
 */
package trashbin.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.analytics.trackEvent
import app.res.BaseBottomSheetFragment
import app.res.ViewIds
import res.LayoutIds
import app.theme.AppTheme
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel
import de.obberix.myphotos.feature.account.trashBin.showDeleteSelectionDialog

internal class TrashBinDeleteSelectionDialog : BaseBottomSheetFragment(LayoutIds.compose_dialog) {

    /**
     * Uses viewModelFactory, which is not declared in this class; getting the model through the
     * activity keeps the selection made elsewhere in that activity visible here.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TrashBinViewModel::class)
    }

    /**
     * Deletes first, then tracks, then dismisses, so the event is built from the view model after
     * removeSelected has been called.
     */
    private fun confirmDeleteSelected() {
        viewModel.removeSelected()
        trackElementsDeleted()
        dismiss()
    }

    private fun setupViews(view: View) {
        view.findViewById<ComposeView>(ViewIds.compose_view).setContent {

            // Inside setContent, this still means the fragment, so remember keys the callback to
            // this sheet instance.
            val scope = this

            AppTheme {
                showDeleteSelectionDialog(
                    onConfirmDeleteAll = remember(scope) {
                        { scope.confirmDeleteSelected() }
                    },
                    state = scope.viewModel.selectionState
                )
            }
        }

    }

    fun show(manager: FragmentManager) {
        // This tag differs from the class name and is what findFragmentByTag would need.
        show(manager, "TrashBinDeleteSelectedDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the layout with ViewIds.compose_view is already in place; a missing
        // view would fail on setContent.
        setupViews(view)
    }

    companion object

    /**
     * Analytics
     */

    val screenInfo: ScreenState
        get() = ScreenState(type = "Trash", category = "My Account")

    private fun trackElementsDeleted() {
        trackEvent(
            action = "Trash Elements Deleted",
            screenState = screenInfo,
            data = mapOf(
                "spec.deletedElementName" to viewModel.getSelectedCount().toString(),
                "spec.deletedElementCount" to viewModel.getOverviewTitle()
            )
        )
    }
}
