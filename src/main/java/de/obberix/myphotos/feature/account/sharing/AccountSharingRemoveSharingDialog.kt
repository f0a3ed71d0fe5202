/*
 * Bottom sheet that shows the Compose RemoveSharingDialog. On confirm it passes the album held as
 * currentShareElement in the SharingViewModel to shareElement, which runs the unshare use case,
 * and then closes. Cancel only closes the sheet, and so does confirm when no album is selected.
 */
package de.obberix.myphotos.feature.account.sharing

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.theme.AppTheme
import de.obberix.myphotos.R
import sharing3.RemoveSharingDialog

class AccountSharingRemoveSharingDialog :
    BaseBottomSheetFragment(R.layout.bottomsheetfragment_account_removesharingdialog) {

    /**
     * Scoped to the activity, so this sheet gets the same instance and selection as other
     * fragments in that activity.
     */
    private val viewModel: SharingViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[SharingViewModel::class]
    }

    fun show(manager: FragmentManager) = super.show(manager, "AccountSharingRemoveSharingDialog")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun setupViews(view: View) = view.run {

        findViewById<ComposeView>(R.id.composeView1).setContent {
            AppTheme {
                val onConfirmClick = { confirmRemoval() }
                val onCancelClick = { dismiss() }
                RemoveSharingDialog(onRemoveClick = onConfirmClick, onDismissClick = onCancelClick)
            }
        }
    }

    private fun confirmRemoval() {
        val currentShareElement = viewModel.state.value.currentShareElement
        viewModel.shareElement(currentShareElement)
        // Closes at once, because the unshare runs in the view model's coroutine scope and its
        // result arrives later.
        dismiss()
    }

    companion object
}
