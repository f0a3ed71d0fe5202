package app.navigation

import androidx.fragment.app.DialogFragment

/**
 * Closes this bottom sheet, also when its state is already saved.
 */
fun DialogFragment.closeBottomSheet() {
    dismissAllowingStateLoss()
}
