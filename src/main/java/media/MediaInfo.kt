package media

/**
 * Marks a screen's view model (or listener) that works on single media items, so the album
 * overview offers its selection action only there.
 */
interface MediaInfo
