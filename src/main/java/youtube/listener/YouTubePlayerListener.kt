package youtube.listener

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * A listener for Youtube Player callbacks.
 */
interface YouTubePlayerListener {

    /**
     * Every method here is abstract. Extending AbstractYouTubePlayerListener lets an
     * implementation override only the callbacks it needs.
     */
    fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String)

    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float)

    fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate)

    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState)

    /**
     * This callback will be called when the player can be used by the API.
     * You can start playing a video, or load one after calling this callback.
     */
    fun onReady(youTubePlayer: YouTubePlayer)

    fun onApiChange(youTubePlayer: YouTubePlayer)

    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float)

    fun onError(youTubePlayer: YouTubePlayer, error: PlayerError)

    fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float)

    fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality)
}
