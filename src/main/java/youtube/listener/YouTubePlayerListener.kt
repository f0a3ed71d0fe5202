package youtube.listener

import youtube.player.PlaybackQuality
import youtube.player.PlaybackRate
import youtube.player.PlayerError
import youtube.player.PlayerState
import youtube.player.YouTubePlayer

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
