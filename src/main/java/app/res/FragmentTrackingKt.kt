package app.res

import app.analytics.trackScreenEvent
import android.util.Log

/**
 * Retrieves the first fragment inside the activity's fragment container, casting it to [BaseFragment].
 *
 * @return The [BaseFragment] instance, or `null` if not found or not of the correct type.
 */
fun BaseBottomSheetFragment.parentBaseFragment(): BaseFragment? {
    // Returns the first child of the activity container, not this sheet's parent fragment.
    val parentFragment = getFirstChildFragment()
    return parentFragment as? BaseFragment
}

/**
 * Tracks a user action within the current bottom sheet.
 * It combines the action name with the screen's current state
 * and custom event data.
 *
 * @param action The name of the action being tracked.
 * @param data An optional map of key-value pairs containing custom properties for the event.
 */
fun BaseBottomSheetFragment.trackAction(action: String, data: Map<String, String> = emptyMap()) {
    // Reads the current LiveData value only; nothing is tracked when no state has been posted yet.
    val currentState = sharedViewModel.stateLiveData.value
    val parentFragment = parentBaseFragment()

    // Both the state and a BaseFragment host are required; a missing one only logs a warning and
    // drops the event.
    if (currentState != null && parentFragment != null) {
        parentFragment.trackScreenEvent(action, currentState, data)
    } else {
        Log.w("Tracking", "Could not track action: Screen state or parent fragment is null.")
    }
}
