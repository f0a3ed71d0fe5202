/*
 * Shows a bottom sheet that asks the user to confirm removing the profile picture by filling the
 * hint and label texts of the shared delete-media layout. Tapping the label writes true under
 * KEY_PROFILE_PICTURE_REMOVE_REQUEST into the saved state handle of the previous back stack entry
 * and then closes the sheet, so the calling screen must observe that key.
 */
package de.obberix.myphotos.feature.dialog.account

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import de.obberix.myphotos.databinding.DialogDeleteMediaBinding
import viewbinding.viewBinding

class ProfilePictureRemoveDialog : BaseBottomSheetFragment(ResIdsGroupFour.info_row) {
    private val binding by viewBinding(DialogDeleteMediaBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            hintView.text = getString(StringIds.profile_picture_remove_hint)
            labelView.text = getString(StringIds.profile_picture_remove_label)

            labelView.setOnClickListener {
                dismissWithResult()
            }
        }
    }

    /**
     * When there is no previous back stack entry, the safe calls skip the write and the sheet
     * still closes with no result.
     */
    private fun dismissWithResult() {
        // Hands the confirmation back to the calling screen before closing
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set(KEY_PROFILE_PICTURE_REMOVE_REQUEST, true)

        dismiss()
    }

    companion object {
        /**
         * The calling screen must read this same key from its own saved state handle to see the
         * confirmation.
         */
        const val KEY_PROFILE_PICTURE_REMOVE_REQUEST = "profile_picture_dialog_result"
    }
}
