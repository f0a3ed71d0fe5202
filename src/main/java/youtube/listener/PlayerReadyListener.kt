package youtube.listener

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * Listener used for onReady(...) of YouTubePlayer interface.
 */
interface PlayerReadyListener {
    /**
     * This callback will be called when the player can be used by the API.
     * You can start playing a video, or load one after calling this callback.
     */
    fun onReady(youTubePlayer: YouTubePlayer)
}
