package app.util

import androidx.fragment.app.Fragment
import app.media.mainActivity

/**
 * Helpers for screens that changed the account: refresh lets the main activity load the account
 * again, so its header shows the new data.
 */
object FragmentHelper {
    fun refresh(fragment: Fragment) {
        fragment.mainActivity()?.refreshHome()
    }
}
