/*
 * Holds a notification's title and subtitle, plus a cancel Intent and its label. Two instances are
 * equal only when all four fields are equal.
 */
package notifications

import android.content.Intent

class NotificationAction(
    val title: String,
    val subtitle:String,
    val cancelIntent: Intent,
    val cancelTitle: String
) {
    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (other !is NotificationAction) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (cancelIntent != other.cancelIntent) return false
        return cancelTitle == other.cancelTitle
    }

    /**
     * Combines the four field hashes with multiplier 31, in the same order that equals compares
     * them, so instances that are equal under equals have the same hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + cancelIntent.hashCode()
        result = 31 * result + cancelTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationSpecifics(title=$title, subtitle=$subtitle, cancelIntent=$cancelIntent, cancelTitle=$cancelTitle)"
    }
}
