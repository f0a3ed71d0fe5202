package app.dashboard.tutorial

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import de.obberix.myphotos.feature.dashboard.DashboardAction

/**
 * Listener that reports YouTube video events to the tracking system.
 *
 * This listener monitors the playback state of the YouTube video and reports
 * when playback starts, enabling analytics tracking of tutorial video
 * engagement. It also hands the tutorial video ID to the player once it is ready.
 *
 * **Tracked Events:**
 * - [DashboardAction.ViewVideoAction] - Sent when the video starts playing
 *
 * @property trackingAction Callback invoked with tracking actions for user engagement monitoring
 *
 * @see DashboardAction.ViewVideoAction
 */
internal class YouTubeTrackingListener(
    private val trackingAction: (DashboardAction) -> Unit,
) : AbstractYouTubePlayerListener() {
    /**
     * Monitors video playback state changes and reports to tracking.
     *
     * When the playback state changes to [PlayerState.PLAYING],
     * sends [DashboardAction.ViewVideoAction] to track that the user
     * started watching the tutorial video.
     *
     * @param youTubePlayer The YouTube player instance
     * @param state The new playback state
     */
    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerState,
    ) {
        // Only the PLAYING state is tracked, so pausing and resuming sends the view action again
        // on each resume, and buffering or ending sends nothing.
        if (state == PlayerState.PLAYING) {
            trackingAction(DashboardAction.ViewVideoAction)
        }
        // The superclass call runs after tracking, so the action is sent even if the base handling
        // throws.
        super.onStateChange(youTubePlayer, state)
    }

    /**
     * Called when the YouTube player is ready.
     *
     * Sets up the YouTube player with the tutorial video ID, starting at 0 seconds.
     *
     * @param youTubePlayer The YouTube player instance to configure
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // The video ID is fixed here, and playback is requested from the start at 0 seconds.
        youTubePlayer.loadVideo("HP18RMRMnOY", 0f)
        // This runs after the video is set up, so it always acts on the tutorial video.
        youTubePlayer.pause()
        super.onReady(youTubePlayer)
    }
}
