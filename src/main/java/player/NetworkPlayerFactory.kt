package player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/**
 * Builds players for videos streamed from the photo cloud; the caller hands them a media source
 * that loads through the app's HTTP client. Audio pauses when the headphones are unplugged.
 */
object NetworkPlayerFactory {
    fun createPlayer(context: Context): ExoPlayer = ExoPlayer.Builder(context)
        .setHandleAudioBecomingNoisy(true)
        .build()
}
