/*
 * Persists the enabled media directories and a show-DCIM flag in private shared preferences. Paths
 * are canonicalized through File on both write and read, so stored entries stay comparable. Each
 * add or remove reads the current set and then writes the whole updated set back.
 */
package raltavia

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import app.media.PathNormalizer
import java.io.File

class EnabledDirsPreferences(context: Context) {
    private val preferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences("de.obberix.whitelist", Context.MODE_PRIVATE)
    }

    fun addDirectory(dir: String) {
        preferences.edit {
            putStringSet("dirs", getDirectories() + dir.canonicalPath())
        }
    }

    fun getDirectories(): Set<String> {
        return try {
            val value = preferences.getStringSet("dirs", null) ?: setOf()
            value.map { it.canonicalPath() }.toSet()
        } catch (ex: ClassCastException) {
            Log.e("EnabledDirsPreferences", "Error getting preferences string for dirs", ex)
            setOf()
        }
    }

    fun isDirEnabled(dir: String): Boolean {
        // dir is checked as given, not canonicalized. Any path containing the normalized DCIM
        // segment passes whenever the flag is on.
        return (getShowDcim() && dir.isInDcimDir()) || getDirectories().contains(dir)
    }

    fun removeDirectory(dir: String) {
        preferences.edit {
            putStringSet("dirs", getDirectories() - dir.canonicalPath())
        }
    }

    fun setShowDcim(show: Boolean) {
        preferences.edit {
            putBoolean("show_dcim", show)
        }
    }

    fun getShowDcim(): Boolean {
        // The default is true, so DCIM paths count as enabled until the flag is turned off.
        return preferences.getBoolean("show_dcim", true)
    }

    private fun String.canonicalPath() = File(this).canonicalPath
    private fun String.isInDcimDir() = contains(PathNormalizer.normalize("DCIM/"))

    companion object
}
