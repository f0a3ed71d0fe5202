package youtube.listener

import android.view.View

/**
 * A simple listener for fullscreen state changes.
 * It will be called on these events:
 * 1. If the iframe API determines that video is played in fullscreen.
 * 2. On exiting fullscreen.
 */
interface FullscreenListener {
    /**
     * Called when the YouTubePlayerView enters fullscreen state.
     * Your app needs to implement it and hide the YouTubePlayerView from your layout.
     * You need to place [fullscreenView] on top of all your views to display the views in fullscreen.
     * When a user exits fullscreen, call the exitFullscreen() method.
     * @param fullscreenView a view to display - you can put this on top of existing views.
     * @param exitFullscreen call this method to exit the fullscreen mode.
     */
    fun enterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit)

    /**
     * Called when the YouTubePlayerView exits fullscreen state.
     * Your app needs to implement logic for hiding the fullscreenView and showing the original YouTubePlayerView.
     */
    fun exitFullscreen()
}
