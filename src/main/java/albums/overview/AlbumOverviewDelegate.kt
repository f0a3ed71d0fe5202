package albums.overview

/**
 * The part of an overview view model that keeps the chosen album order in the settings.
 */
interface AlbumOverviewDelegate {
    fun resetAlbumOrder()
}
