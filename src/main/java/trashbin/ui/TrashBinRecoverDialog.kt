/*
 * Bottom sheet that confirms restoring the selected trash items. It inflates the shared Compose
 * dialog layout and shows showRecoverDialog over the view model's selectionState. Confirming calls
 * recoverSelected on the activity-scoped TrashBinViewModel, logs an analytics event and then
 * closes the sheet. Content is set in onViewCreated, so the callback and state only exist once the
 * view is inflated.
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
import de.obberix.myphotos.feature.account.trashBin.showRecoverDialog

internal class TrashBinRecoverDialog : BaseBottomSheetFragment(LayoutIds.compose_dialog) {

    private val viewModel by lazy {
        // Obtained from the activity's ViewModelProvider, so the selection chosen on the trash
        // screen is the same one restored here.
        ViewModelProvider(requireActivity(), viewModelFactory).get(TrashBinViewModel::class)
    }

    private fun confirmRecover() {
        // The restore call comes before tracking, and dismiss comes last, after the event has read
        // the view model.
        viewModel.recoverSelected()
        trackElementsRestored()
        dismiss()
    }

    private fun setupViews(view: View) {
        view.findViewById<ComposeView>(ViewIds.compose_view).setContent {

            // this here is the fragment, because Compose content lambdas carry no receiver;
            // remember(scope) hands showRecoverDialog the same lambda on every recomposition.
            val scope = this

            AppTheme {
                showRecoverDialog(
                    onConfirmRestore = remember(scope) {
                        { scope.confirmRecover() }
                    },
                    state = scope.viewModel.selectionState
                )
            }
        }
    }

    fun show(manager: FragmentManager) {
        // Shown under a fixed tag so the manager can look it up later.
        show(manager, "TrashBinRecoverDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow super.onViewCreated, because setupViews searches the already inflated view
        // for the Compose host.
        setupViews(view)
    }

    companion object

    /**
     * Analytics
     */

    val screenInfo: ScreenState
        get() = ScreenState(type = "Trash", category = "My Account")

    private fun trackElementsRestored() {
        // Tags the event with the same trash screen info as the other trash dialogs.
        trackEvent(
            action = "Trash Elements Restored",
            screenState = screenInfo,
            data = mapOf(
                "spec.restoredElementName" to viewModel.getSelectedCount().toString(),
                "spec.restoredElementCount" to viewModel.getOverviewTitle()
            )
        )
    }
}
