package setup

import android.app.Activity
import de.obberix.myphotos.R

/** Prepares an activity before its onCreate: the app's theme, which MainActivity gets from its splash screen. */
object ActivitySetup {
    fun prepare(activity: Activity) {
        activity.setTheme(R.style.Theme_MyPhotos)
    }
}
