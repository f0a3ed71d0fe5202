/*
 * Logs share-sheet analytics events with the current sharing settings, each sent as "activated" or
 * "deactivated". The view-model state is read once per call. The tracking type picks the event
 * name and the keys, and whether the album maps to a project target decides whether copy
 * permission is included.
 */
package app.share2

import app.analytics.ScreenState
import app.analytics.trackEvent
import app.analytics.trackEventWithoutExtras
import app.res.BaseBottomSheetFragment
import app.share.ShareTarget
import app.share.toShareTarget
import sharing.SharingViewModel

fun BaseBottomSheetFragment.track(
    shareSheetTrackingType: ShareSheetTrackingType,
    action: String,
    viewModel: SharingViewModel,
    screenState: ScreenState
) {
    // A snapshot taken at call time, so the values reflect the settings as they are when the
    // action fires.
    val state = viewModel.state.value
    val project = state.album.type.toShareTarget() == ShareTarget.PROJECT
    val password = if (state.passwordChecked) "activated" else "deactivated"
    // Compared with true, so a null value is sent as "deactivated".
    val guestModeEnabled =
        if (state.groupModeChecked == true) "activated" else "deactivated"
    val expiryEnabled = if (state.timeLimitChecked) "activated" else "deactivated"
    // Holds the hide-info flag and is sent under "spec.hideImageData".
    val downloadAllowed = if (state.hideInfoChecked) "activated" else "deactivated"
    val guestCanCopy =
        if (state.guestCanCopy == true) "activated" else "deactivated"

    when (shareSheetTrackingType) {
        // Uses a fixed event name and ignores action. Projects send password, validity and copy
        // flags; other targets send no extras.
        ShareSheetTrackingType.LINK_CREATED -> {
            if (project) {
                trackEvent(
                    "Share Link Created",
                    screenState,
                    mapOf(
                        "spec.passwordProtection" to password,
                        "spec.validityPeriod" to expiryEnabled,
                        "spec.copyPermission" to guestCanCopy
                    )
                )
            } else {
                trackEventWithoutExtras("Share Link Created", screenState)
            }
        }

        // Sends the same four keys for every target; copy permission is never included here.
        ShareSheetTrackingType.LINK_COPIED -> {
            trackEvent(
                "Share Link Copied",
                screenState,
                mapOf(
                    "spec.passwordProtection" to password,
                    "spec.uploadPermission" to guestModeEnabled,
                    "spec.validityPeriod" to expiryEnabled,
                    "spec.hideImageData" to downloadAllowed,
                )
            )
        }

        // Uses the caller's action as the event name. Projects get five keys, and other targets
        // get the same set without "spec.copyPermission".
        ShareSheetTrackingType.ELSE -> {
            if (project) {
                trackEvent(
                    action,
                    screenState,
                    mapOf(
                        "spec.passwordProtection" to password,
                        "spec.uploadPermission" to guestModeEnabled,
                        "spec.validityPeriod" to expiryEnabled,
                        "spec.hideImageData" to downloadAllowed,
                        "spec.copyPermission" to guestCanCopy
                    )
                )
            } else {
                trackEvent(
                    action,
                    screenState,
                    mapOf(
                        "spec.passwordProtection" to password,
                        "spec.uploadPermission" to guestModeEnabled,
                        "spec.validityPeriod" to expiryEnabled,
                        "spec.hideImageData" to downloadAllowed,
                    )
                )
            }
        }
    }
}
