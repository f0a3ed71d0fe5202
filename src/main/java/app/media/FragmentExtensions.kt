package app.media

import android.content.res.Configuration
import android.view.Menu
import android.view.View
import androidx.core.view.MenuProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.login.putCurrentDestinationId
import app.res.ResIdsGroupTwo
import de.obberix.myphotos.MainActivity

/**
 * Sets the visibility of the item with [id] if [menu] contains it, then passes [menu] on to [onPrepareMenu].
 */
fun MenuProvider.setMenuItemVisible(menu: Menu?, id: Int, isVisible: Boolean) {
  // A null menu returns early, so onPrepareMenu is not called either.
  if (menu == null) return
  // An id missing from the menu is ignored, yet the menu is still passed on.
  menu.findItem(id)?.isVisible = isVisible
  onPrepareMenu(menu)
}

/**
 * Returns [MainActivity] attached to a [Fragment] or null if not found.
 */
fun Fragment.mainActivity(): MainActivity? {
  // Returns null both before the fragment is attached and when the host is another activity.
  return (activity as? MainActivity)
}

/**
 * Is true if a [Fragment] is in landscape orientation
 */
fun Fragment.isInLandScape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Checks if the LightBox is currently visible.
 */
fun Fragment.isLightboxVisible(): Boolean {
  // Throws if the fragment is not attached; an activity without the lightbox view counts as not
  // visible.
  return requireActivity().findViewById<View>(ResIdsGroupTwo.lightbox)?.visibility == View.VISIBLE
}

/**
 * Locks the drawer closed.
 */
fun Fragment.lockDrawer() {
  // Does nothing when detached or when the activity has no drawer layout.
  activity?.findViewById<DrawerLayout>(ResIdsGroupTwo.drawerLayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
}

/**
 * Stores the current destination Id through the fragment's nav controller.
 */
fun Fragment.setCurrentDestinationId(currentDestinationId: Int? = null) {
  // Must be called while the fragment has a NavController, or findNavController throws.
  findNavController().putCurrentDestinationId(currentDestinationId)
}

/**
 * Returns a [MainActivity] instance or throws if [Fragment] is not directly bound to [MainActivity].
 */
fun Fragment.requireMainActivity(): MainActivity = (activity as? MainActivity) ?: error("Activity $this is not MainActivity.")

/**
 * Unlocks the drawer.
 */
fun Fragment.unlockDrawer() {
  activity?.findViewById<DrawerLayout>(ResIdsGroupTwo.drawerLayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
}
