package events.data

import kotlinx.coroutines.flow.Flow

/**
 * The device's events: getEvents gives them as clustered from the media, clusterEvents names a
 * batch of them.
 */
interface EventRepository<E> {
    fun getEvents(): Flow<List<ClusterEvent<E>>>

    suspend fun clusterEvents(events: List<ClusterEvent<E>>): List<ClusterEvent<E>>
}
