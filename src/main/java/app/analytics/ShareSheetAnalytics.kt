package app.analytics

import app.res.BaseBottomSheetFragment

/**
 * Tracks [action] on the sheet's screen in [screenState] with no extra properties.
 */
fun BaseBottomSheetFragment.trackEventWithoutExtras(action: String, screenState: ScreenState) =
    trackEvent(action, screenState)
