/*
 * Supplies no-op state and slide callbacks; subclasses still implement the drawer open and close
 * callbacks.
 */
package app.drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

abstract class DrawerListenerAdapter : 
   DrawerLayout.DrawerListener {
   override fun onDrawerStateChanged(newState: Int) {}

   override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
}
