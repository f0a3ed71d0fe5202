package events.data

/**
 * An event clustered from the device's media, with the place name it was given; the name is null
 * until the event is named.
 */
data class ClusterEvent<E>(
    val event: E,
    val name: String?
)
