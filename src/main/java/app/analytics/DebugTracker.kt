/*
 * Writes tracking calls to Logcat under the DebugTracker tag, as blocks of newline-joined lines
 * for screen views, actions and global data. Screen and action logging happen only after
 * setEnabled(true), while setGlobalData logs whatever the flag holds.
 */
package app.analytics

import android.app.Activity
import android.util.Log

class DebugTracker : AnalyticsTracker {

    companion object {}

    private var enabled = false

    override fun onScreenView(
        activity: Activity?,
        state: String,
        contextData: Map<String, String>?,
        prevState: String?
    ) {
        if (!enabled) return
        val data = contextData?.toMutableMap()
        prevState?.let { prev -> data?.set("state.previous", prev) }
        // For state "home" with contextData {a=1} and prevState "list", this logs the lines STATE,
        // State: home, a: 1 and state.previous: list; with null contextData, only the first two
        // lines are logged.
        listOf(
            "STATE", "State: $state",
            *(data?.map { (key, value) -> "$key: $value" }.orEmpty()).toTypedArray()
        ).joinToString("\n").run { Log.d("DebugTracker", this) }
    }

    override fun trackAction(action: String, data: Map<String, Any>?) {
        if (!enabled) return
        arrayOf("ACTION", "Action: $action",
            *(data?.map { (key, value) -> "$key: $value" }.orEmpty()).toTypedArray()
        ).joinToString("\n").run{Log.d("DebugTracker", this)}
    }

    override fun setEnabled(enabled: Boolean) {
        Log.d("DebugTracker", "SET_TRACKING - $enabled")
        this.enabled = enabled
    }

    override fun setGlobalData(data: Map<String, String>) {
        data.map { (key, value) -> "$key: $value" }.run {
            Log.d("DebugTracker", (listOf("RESUME", "onResume: ") + this).joinToString("\n"))
        }
    }

}
