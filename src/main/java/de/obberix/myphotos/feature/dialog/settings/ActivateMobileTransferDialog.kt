/*
 * Shows a bottom sheet offering to activate mobile data transfer. It inflates its layout itself,
 * then wires the action button so that a tap stores true under "activate_mobile_data" in the
 * previous back stack entry's saved state handle and then dismisses.
 */
package de.obberix.myphotos.feature.dialog.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.res.ResIdsGroupFour
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.obberix.myphotos.databinding.DialogActivateMobileTransferBinding
import viewbinding.viewBinding

class ActivateMobileTransferDialog : BottomSheetDialogFragment() {
    private val binding by viewBinding(DialogActivateMobileTransferBinding::bind)

    /**
     * The binding delegate binds to this inflated view, so the layout must contain the views that
     * DialogActivateMobileTransferBinding expects.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResIdsGroupFour.action_sheet_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener { dismissWithResult() }
    }

    private fun dismissWithResult() {
        // Hands the confirmation back to the calling screen before closing
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set("activate_mobile_data", true)
        dismiss()
    }

    companion object
}
