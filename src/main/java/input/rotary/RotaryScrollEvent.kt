package input.rotary

/**
 * Represents a rotary scroll event.
 *
 * @property verticalScrollPixels The vertical scroll amount in pixels.
 * @property horizontalScrollPixels The horizontal scroll amount in pixels.
 * @property uptimeMillis System uptime in milliseconds when the event occurred.
 * @property inputDeviceId The ID of the input device that generated the event.
 */
class RotaryScrollEvent(
    private val verticalScrollPixels: Float,
    private val horizontalScrollPixels: Float,
    private val uptimeMillis: Long,
    private val inputDeviceId: Int
) {
    /**
     * Two events are equal only when all four fields match; the Float fields use the boxed Float
     * comparison here, so NaN equals NaN and 0.0f differs from -0.0f.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is RotaryScrollEvent) {
            return false
        }
        return other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels &&
            other.uptimeMillis == uptimeMillis &&
            other.inputDeviceId == inputDeviceId
    }

    /**
     * Combines the same four fields as equals with the multiplier 31, so equal events always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = verticalScrollPixels.hashCode()
        result = 31 * result + horizontalScrollPixels.hashCode()
        result = 31 * result + uptimeMillis.hashCode()
        result = 31 * result + inputDeviceId.hashCode()
        return result
    }

    /**
     * Labels the device field "deviceId" rather than its property name.
     */
    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=" + verticalScrollPixels +
            ",horizontalScrollPixels=" + horizontalScrollPixels +
            ",uptimeMillis=" + uptimeMillis +
            ",deviceId=" + inputDeviceId + ")"
}
