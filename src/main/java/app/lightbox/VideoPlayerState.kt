/*
 * Playback position and play-when-ready flag; the defaults are position zero and not playing.
 */
package app.lightbox

data class VideoPlayerState(
        val position: Long = 0L,
        val playWhenReady: Boolean = false
)
