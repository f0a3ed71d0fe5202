package player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/**
 * Builds players for videos on the device; their media items are read through the default data
 * sources.
 */
object LocalPlayerFactory {
    fun buildPlayer(context: Context): ExoPlayer = ExoPlayer.Builder(context).build()
}
