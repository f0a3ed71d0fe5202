package app.logging

import android.util.Log

/**
 * The app's log for failures it recovers from, such as a password policy it could not fetch.
 */
object Logging {
    private const val TAG = "MyPhotos"

    fun log(message: String) {
        Log.w(TAG, message)
    }
}
