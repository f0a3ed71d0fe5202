/*
 * Turns dashboard actions into analytics screen events. trackDashboardAction asks the private
 * analyticsEvent mapping for an event name and a property map, and sends them through
 * trackScreenEvent with the given screen state. CTA actions share one event name and are told
 * apart by tile and CTA title properties, built by the two pair helpers.
 */
package app.dashboard.analytics

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.feature.dashboard.DashboardFragment

private fun ctaTitle(title: String): Pair<String, String> = "spec.dashboard.ctaTitle" to title

private fun tileName(name: String): Pair<String, String> = "spec.dashboard.tileName" to name

/**
 * Actions that fall to the else branch map to a null name, so nothing is tracked for them.
 */
fun DashboardFragment.trackDashboardAction(action: DashboardAction, screenState: ScreenState) {
    val (eventName, properties) = action.analyticsEvent()
    if (eventName != null) {
        trackScreenEvent(eventName, screenState, properties)
    }
}

private fun DashboardAction.analyticsEvent(): Pair<String?, Map<String, String>> = when (this) {
    DashboardAction.ViewVideoAction -> "View Video Tapped" to emptyMap()

    DashboardAction.ObjectAction -> "Bottom Of Page Reached" to emptyMap()

    // OpenGallery, MobileUploadAction, BrowseUploadAction and OpenContestWebsite all send
    // "Dashboard CTA Tapped"; the uploadPhotos tile is told apart only by its CTA title.
    DashboardAction.OpenGallery -> {
        "Dashboard CTA Tapped" to mapOf(
            tileName("lastUploaded"),
            ctaTitle("To The Photo Overview")
        )
    }

    DashboardAction.MobileUploadAction -> {
        "Dashboard CTA Tapped" to mapOf(
            tileName("uploadPhotos"),
            ctaTitle("Open Upload Dialog")
        )
    }

    DashboardAction.BrowseUploadAction -> {
        "Dashboard CTA Tapped" to mapOf(
            tileName("uploadPhotos"),
            ctaTitle("Open Website")
        )
    }

    is DashboardAction.OpenContestWebsite -> {
        "Dashboard CTA Tapped" to mapOf(
            tileName("photoAward"),
            ctaTitle("Join Now")
        )
    }

    else -> null to emptyMap()
}
