/*
 * Forwards every call to its registered trackers in the order they were added. It also remembers
 * the last screen name, so each onScreenView receives the previous screen as well.
 */
package app.analytics

import android.app.Activity

class CompositeAnalyticsTracker : AnalyticsTracker {
    private var trackers: List<AnalyticsTracker> = emptyList()
    private var lastScreen: String? = null

    override fun setEnabled(enabled: Boolean) {
        trackers.forEach { it.setEnabled(enabled) }
    }

    override fun setGlobalData(data: Map<String, String>) {
        trackers.forEach { it.setGlobalData(data) }
    }

    override fun flush() {
        trackers.forEach { it.flush() }
    }

    override fun setProperty(property: String, value: String) {
        trackers.forEach { it.setProperty(property, value) }
    }

    override fun trackAction(action: String, data: Map<String, Any>?) {
        trackers.forEach { it.trackAction(action, data) }
    }

    fun addTracker(tracker: AnalyticsTracker) {
        // A new list is built, so a forEach already running keeps going over the old one.
        trackers = trackers + tracker
    }

    fun trackScreen(
        activity: Activity?,
        state: String,
        contextData: Map<String, String>?
    ) {
        // lastScreen changes only after every tracker has been called, so all trackers see the
        // same previous screen, which is null for the first view.
        trackers.forEach { it.onScreenView(activity, state, contextData, lastScreen) }
        lastScreen = state
    }
}
