/*
 * Turns screen views and actions into Crashlytics log lines such as "state: gallery" and switches
 * crash collection on or off; context data, the previous state and action data are ignored.
 */
package app.analytics

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsTracker : AnalyticsTracker {

    override fun onScreenView(
        activity: Activity?,
        state: String,
        contextData: Map<String, String>?,
        prevState: String?
    ) {
        FirebaseCrashlytics.getInstance().log("state: $state")
    }

    override fun trackAction(action: String, data: Map<String, Any>?) {
        FirebaseCrashlytics.getInstance().log("action: $action")
    }

    override fun setEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = enabled
    }
}
