package drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * A drawer listener that only reports when a drawer has fully opened or closed.
 */
interface DrawerStateListener : DrawerLayout.DrawerListener {
    fun onOpened(drawerView: View)

    fun onClosed(drawerView: View)

    override fun onDrawerOpened(drawerView: View) = onOpened(drawerView)

    override fun onDrawerClosed(drawerView: View) = onClosed(drawerView)

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}
}
