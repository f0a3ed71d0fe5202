/*
 * Keeps a home position as two floats in private shared preferences, alongside a separately
 * observable current location. Callers push locations through postLocation. Clearing the home
 * removes both coordinates and posts null to observers, while setting the home posts nothing.
 */
package app.location

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.maps.MapsLocation

class HomeLocationStore(context: Context) {

    private val preferences by lazy {
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private val mutableLocation = MutableLiveData<MapsLocation?>()

    val location = mutableLocation as LiveData<MapsLocation?>

    val homeLocation: Pair<Float, Float>?
        get() {
            // NaN stands for a missing key, so both keys must exist: a stored latitude of 52.5
            // with no longitude still yields null.
            val latitude = preferences.getFloat(PREF_LATITUDE, Float.NaN)
            val longitude = preferences.getFloat(PREF_LONGITUDE, Float.NaN)
            return if (!latitude.isNaN() && !longitude.isNaN()) {
                latitude to longitude
            } else {
                null
            }
        }

    /**
     * Without a stored flag, the notice shows only while no home location is saved.
     */
    fun shouldShowNotice(): Boolean =
        preferences.getBoolean(PREF_NOTICE, homeLocation == null)

    fun postLocation(location: MapsLocation) {
        // postValue can be called from any thread; values posted before the main thread dispatches
        // collapse to the last one.
        mutableLocation.postValue(location)
    }

    fun setHomeLocation(latitude: Float, longitude: Float) {
        preferences.edit {
            putFloat(PREF_LATITUDE, latitude)
            putFloat(PREF_LONGITUDE, longitude)
        }
    }

    fun clearHomeLocation() {
        preferences.edit {
            remove(PREF_LATITUDE)
            remove(PREF_LONGITUDE)
            // Posted, as postLocation does: the view model clears off the main thread.
            mutableLocation.postValue(null)
        }
    }

    companion object {
        private const val PREFS_NAME = "de.obberix.location"
        private const val PREF_LATITUDE = "HOME_LOCATION_LAT"
        private const val PREF_LONGITUDE = "HOME_LOCATION_LON"
        private const val PREF_NOTICE = "HOME_LOCATION_NOTICE"
    }
}
