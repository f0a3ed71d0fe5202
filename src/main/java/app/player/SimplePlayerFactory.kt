/*
 * Builds an ExoPlayer whose renderers take decoders from AvcFallbackCodecSelector, so video of any
 * codec is sent to the H.264 decoder. Media sources come from a default DefaultMediaSourceFactory.
 * Each call creates a new selector and player.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

object SimplePlayerFactory {
    fun createPlayer(context: Context): ExoPlayer {
        val codecSelector = AvcFallbackCodecSelector()
        return ExoPlayer.Builder(context)
            .setRenderersFactory(
                DefaultRenderersFactory(context).setMediaCodecSelector(
                    codecSelector
                )
            )
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
            )
            .build()
    }
}
