/*
 * Defines the closed set of user intents that the dashboard UI hands to its caller. Plain taps,
 * refresh and end-of-list signals are singleton objects. Actions that point at a specific album,
 * event, project, product, photo or web page are data classes carrying what the receiver needs to
 * act. Because the class is sealed, a `when` over it can be exhaustive.
 */
package de.obberix.myphotos.feature.dashboard

import account.model.PhotoOfTheDay

sealed class DashboardAction {
    /**
     * Dashboard sends this when the tile grid reaches its end.
     */
    object ObjectAction : DashboardAction()
    object MobileUploadAction : DashboardAction()
    object BrowseUploadAction : DashboardAction()
    object OpenGallery : DashboardAction()
    object OpenAlbums : DashboardAction()
    object OpenEvents : DashboardAction()
    object ViewVideoAction : DashboardAction()
    object RefreshDashboard : DashboardAction()
    object SendRequestClicked : DashboardAction()
    object GoToOverviewClicked : DashboardAction()
    object NavigateToProject : DashboardAction()
    /**
     * Data classes compare by value, so two clicks on the same id produce equal actions.
     */
    data class ShareAlbumClicked(val albumId: String) : DashboardAction()
    data class ShareEventClicked(val eventId: String) : DashboardAction()
    data class ShareLastProjectClicked(val projectId: String) : DashboardAction()
    data class ReorderProductClicked(val productId: String) : DashboardAction()
    data class GoToAlbumClicked(val albumId: String) : DashboardAction()
    data class GoToEventClicked(val eventId: String) : DashboardAction()
    data class GoToPhotoClicked(val photoOfTheDay: PhotoOfTheDay) : DashboardAction()
    /**
     * This is the only action carrying two values: the project id plus an integer article group
     * id.
     */
    data class GoToLastProjectClicked(val projectId: String, val articleGroupId: Int) : DashboardAction()
    data class GoToProductClicked(val productId: String) : DashboardAction()
    data class OpenContestWebsite(val url: String) : DashboardAction()
}
