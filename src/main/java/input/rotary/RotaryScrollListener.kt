package input.rotary

import media.MediaInfo

/**
 * Listener interface for rotary scroll input events.
 */
interface RotaryScrollListener : MediaInfo {

    /**
     * Handles a rotary scroll event.
     *
     * @param event The rotary scroll event details
     * @return `true` if the event was consumed
     */
    fun onRotaryScroll(event: RotaryScrollEvent): Boolean

    /**
     * Handles a rotary scroll event.
     *
     * @param event The rotary scroll event details
     * @return `true` if the event was consumed
     */
    fun onRotaryFling(event: RotaryScrollEvent): Boolean
}
