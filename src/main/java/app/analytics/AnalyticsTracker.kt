/*
 * Contract for one analytics backend; only setEnabled must be implemented, and every other method
 * does nothing by default.
 */
package app.analytics

import android.app.Activity

interface AnalyticsTracker {
    fun setEnabled(enabled: Boolean)
    fun setGlobalData(data: Map<String, String>) {}
    fun onScreenView(activity: Activity?, state: String, contextData: Map<String, String>?, prevState: String?) {}
    fun trackAction(action: String, data: Map<String, Any>? = null) {}
    fun setProperty(property: String, value: String) {}
    fun flush() {}
}
