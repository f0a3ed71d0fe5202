/*
 * Builds the event and screen-view payloads sent through CompositeAnalyticsTracker as extension
 * functions. The fragment helpers pass their screen state, with isScreenFlagSet as the login
 * status, into dispatchEvent. dispatchEvent names the action "action (category)" and lays the
 * caller's data over the base parameters before calling trackAction. trackScreenView uses the
 * state's description as the screen name and adds the state's contextData to the screen
 * parameters.
 */
package app.analytics

import android.app.Activity
import app.lightbox.LightBoxViewModel
import app.lightbox.isLightboxVisible
import app.res.BaseBottomSheetFragment
import app.res.BaseFragment
import java.util.Locale

private const val LIGHTBOX_VIEW_NAME = "Detail View"
private const val LIGHTBOX_VIEW_NAME_PHOTO = "Photo $LIGHTBOX_VIEW_NAME"

fun LightBoxViewModel.pageViewName(): String {
    // Gives "Photo Detail View" while the lightbox is visible and "Detail View" otherwise.
    return if (isLightboxVisible) LIGHTBOX_VIEW_NAME_PHOTO else LIGHTBOX_VIEW_NAME
}

private fun Boolean.loginStatusLabel(): String {
    return if (this) {
        "User Logged In"
    } else {
        "User Not Logged In"
    }
}

/**
 * The map is returned mutable so that dispatchEvent can add the caller's data to it, and a
 * caller's key replaces the base value for that key.
 */
private fun baseParams(
    screenState: ScreenState,
    action: String,
    loggedInStatus: Boolean
): MutableMap<String, String> = mutableMapOf(
    "app.version"         to "2.6.1",
    "app.versionCode"     to "20601005",
    "app.language"        to Locale.getDefault().toString(),
    "app.category"        to screenState.category,
    "app.stateType"       to screenState.type,
    "app.loginStatus"     to loggedInStatus.loginStatusLabel(),
    "action.stateName"    to screenState.describe(),
    "action.type"         to action
)

/**
 * With map plus, any contextData key replaces the base entry of the same name; a null contextData
 * adds nothing.
 */
private fun screenParams(
    screenState: ScreenState,
    loggedInStatus: Boolean
): Map<String, String> = mapOf(
    "app.version"     to "2.6.1",
    "app.versionCode" to "20601005",
    "app.language"    to Locale.getDefault().toString(),
    "app.stateType"   to screenState.type,
    "app.category"    to screenState.category,
    "app.loginStatus" to loggedInStatus.loginStatusLabel(),
) + (screenState.contextData ?: emptyMap())

/**
 * For example, action "Share" with category "Gallery" gives "Share (Gallery)".
 */
private fun buildActionName(action: String, screenState: ScreenState): String {
    return "$action (${screenState.category})"
}

fun BaseBottomSheetFragment.trackEvent(action: String, screenState: ScreenState, data: Map<String, String> = emptyMap()) {
    tracker.dispatchEvent(action, screenState, data, isScreenFlagSet)
}

fun BaseFragment.trackScreenEvent(action: String, screenState: ScreenState, data: Map<String, String> = emptyMap()) {
    tracker.dispatchEvent(action, screenState, data, isScreenFlagSet)
}

fun BaseFragment.trackCurrentEvent(action: String, data: Map<String, String> = emptyMap()) {
    trackScreenEvent(action, getScreenState(), data)
}

fun CompositeAnalyticsTracker.dispatchEvent(
    action: String,
    screenState: ScreenState,
    data: Map<String, String> = emptyMap(),
    loggedInStatus: Boolean,
) {
    val actionName = buildActionName(action, screenState)
    // Caller data is added last, so a key such as "action.type" in data overrides the base value.
    val params = baseParams(screenState, action, loggedInStatus).also { it.putAll(data) }
    trackAction(actionName, params)
}

fun BaseFragment.trackPhotosAddInitiated(photoCount: Int, target: String) {
    tracker.dispatchEvent(
        action = "Photos Add Initiated",
        screenState = getScreenState(),
        data = mapOf(
            "spec.photoCount" to photoCount.toString(),
            "spec.photoTarget" to target,
        ),
        loggedInStatus = isScreenFlagSet,
    )
}

fun CompositeAnalyticsTracker.trackScreenView(
    activity: Activity?,
    screenState: ScreenState,
    loggedInStatus: Boolean,
) {
    // The screen name passed on here also becomes the previous screen that the composite tracker
    // hands to the next view.
    val screenName = screenState.describe()
    val params = screenParams(screenState, loggedInStatus)
    trackScreen(activity, screenName, params)
}
