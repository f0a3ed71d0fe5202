package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.media.mainActivity

/**
 * Leaves a screen opened over the lightbox (the face edit) for the collection page under it, with
 * the lightbox shown again on the current media.
 */
fun JumpBackToCollectionPage(fragment: Fragment) {
    fragment.mainActivity()?.prepareForReturn()
    fragment.findNavController().navigateUp()
}
