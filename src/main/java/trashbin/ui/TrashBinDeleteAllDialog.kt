/*
 * Bottom sheet that asks the user to empty the whole trash bin. It hosts showDeleteAllDialog in a
 * Compose view, driven by the activity-shared TrashBinViewModel state. On confirmation it removes
 * everything, logs an analytics event and closes itself. Setup waits for onViewCreated because the
 * Compose view is looked up in the inflated layout.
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
import de.obberix.myphotos.feature.account.trashBin.showDeleteAllDialog

internal class TrashBinDeleteAllDialog : BaseBottomSheetFragment(LayoutIds.compose_dialog) {

    /**
     * Keyed to the activity, so this sheet shares its TrashBinViewModel with the activity's other
     * fragments; requireActivity runs only on first access.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TrashBinViewModel::class)
    }

    private fun confirmDeleteAll() {
        viewModel.removeAll()
        trackEmptied()
        dismiss()
    }

    private fun setupViews(view: View) {
        view.findViewById<ComposeView>(ViewIds.compose_view).setContent {

            // The setContent lambda has no receiver, so this is the fragment; remember(scope)
            // keeps one callback instance across recompositions.
            val scope = this

            AppTheme {
                showDeleteAllDialog(
                    onConfirmRemoveAll = remember(scope) {
                        { scope.confirmDeleteAll() }
                    },
                    state = scope.viewModel.state
                )
            }
        }

    }

    fun show(manager: FragmentManager) {
        // The fixed tag lets the fragment manager find this sheet again by tag.
        show(manager, "TrashBinDeleteAllDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    companion object

    /**
     * Analytics
     */

    val screenInfo: ScreenState
        get() = ScreenState(type = "Trash", category = "My Account")

    private fun trackEmptied() {
        // Sends the view model's status summary with the event.
        trackEvent(
            action = "Trash Emptied",
            screenState = screenInfo,
            data = mapOf(
                "spec.deletedElements" to viewModel.getStatusSummary()
            )
        )
    }
}
