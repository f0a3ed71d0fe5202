/*
 * Wraps a notification channel id string. At construction, require throws IllegalArgumentException
 * for any value without the prefix that NotificationHelper.channelIdFor prepends. Equality,
 * hashing and toString all use only that string.
 */
package notifications

class ChannelId(
    val value: String
) {
    init {
        require(
            value.startsWith(
                prefix = "de.obberix.myphotos."
            )
        ) {
            "ChannelId must start with the acme channel prefix: de.obberix.myphotos. \nGiven value was $value"
        }
    }

    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (other !is ChannelId) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
