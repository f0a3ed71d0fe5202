/*
 * Shows a bottom sheet that confirms removing a location, reusing the delete-media layout with
 * location-specific hint and label texts. A tap on the label stores true under
 * KEY_LOCATION_REMOVE_REQUEST in the previous back stack entry's saved state handle and then
 * dismisses, so the screen that opened the dialog receives the confirmation once it is visible
 * again.
 */
package de.obberix.myphotos.feature.dialog.remote.remove.location

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import de.obberix.myphotos.databinding.DialogDeleteMediaBinding
import viewbinding.viewBinding

class LocationRemoveDialog : BaseBottomSheetFragment(ResIdsGroupFour.info_row) {
    private val binding by viewBinding(DialogDeleteMediaBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            hintView.text = getString(StringIds.location_remove_hint)
            labelView.text = getString(StringIds.location_remove_label)

            labelView.setOnClickListener {
                dismissWithResult()
            }
        }
    }

    /**
     * Without a previous back stack entry, nothing is stored and the dialog simply dismisses.
     */
    private fun dismissWithResult() {
        // Hands the confirmation back to the calling screen before closing
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set(KEY_LOCATION_REMOVE_REQUEST, true)

        dismiss()
    }

    companion object {
        /**
         * Shared with the calling screen, which must observe this exact key.
         */
        const val KEY_LOCATION_REMOVE_REQUEST = "location_dialog_result"
    }
}
