/*
 * Bottom sheet that shows the debug rows for the current transfer. Its layout must contain a
 * ComposeView with id composeView. Once the view is created, that view's content is set to the
 * themed UploadDebuggingInfo, which reads transferInfo from the TransferViewModel.
 */
package app.transfer.service

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import de.obberix.myphotos.R
import app.theme.AppTheme
import de.obberix.myphotos.feature.transfer.TransferViewModel

class UploadDebuggingInfoDialog : BaseBottomSheetFragment(R.layout.upload_debugging_info) {

    /**
     * Scoped to the hosting activity, so the sheet sees the same TransferViewModel instance as
     * that activity; it is created on first access.
     */
    private val viewModel: TransferViewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[TransferViewModel::class] }

    fun show(manager: FragmentManager) {
        show(manager, "UploadDebuggingInfoDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the inflated layout exists before the ComposeView is looked up.
        setupViews(view)
    }

    private fun setupViews(view: View) {
        view.findViewById<ComposeView>(R.id.composeView).setContent {
            AppTheme { UploadDebuggingInfo(viewModel.transferInfo) }
        }
    }

    companion object
}
