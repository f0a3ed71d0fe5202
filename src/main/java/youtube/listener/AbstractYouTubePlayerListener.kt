package youtube.listener

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * An abstract implementation of [YouTubePlayerListener] with empty callbacks,
 * so subclasses only override the ones they need.
 */
abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    /**
     * Every callback is a no-op, so an override that does nothing leaves that player event
     * ignored.
     */
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {}

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {}

    /**
     * This callback will be called when the player can be used by the API.
     * You can start playing a video, or load one after calling this callback.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {}

    override fun onApiChange(youTubePlayer: YouTubePlayer) {}

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}

    /**
     * Player errors are silently dropped unless a subclass overrides this.
     */
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {}

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {}
}
