/*
 * Reads the events once from the repository, emits them unchanged, and then clusters them in
 * chunks. After each chunk it emits the partly updated list, and all of this work runs on the
 * given dispatcher. Cancellation is only logged and ends the flow without emitting an error. Any
 * other exception is emitted as an error result.
 */
package events.clustering

import app.usecase2.FlowUseCase
import events.data.ClusterEvent
import events.data.EventRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.result.Result2
import result.emitError
import result.emitSuccess
import kotlin.coroutines.coroutineContext

class ClusteredEventsFlow<E>(
    private val eventRepository: EventRepository<E>,
    private val dispatcher: CoroutineDispatcher
) : FlowUseCase<Result2<List<ClusterEvent<E>>>>() {

    override operator fun invoke(): Flow<Result2<List<ClusterEvent<E>>>> = flow {
        try {

            val localEvents: List<ClusterEvent<E>> = eventRepository.getEvents().first()

            emitSuccess(localEvents)

            // This check comes after the first emission, so a collector that has stopped is not
            // followed by any clustering work.
            coroutineContext.ensureActive()

            val updatedEvents = localEvents.toMutableList()

            // Clusters the events chunk by chunk and emits the list after each chunk
            localEvents.chunked(CHUNK_SIZE).forEachIndexed { index, events ->
                coroutineContext.ensureActive()

                val updatedClusters = cluster(events)

                // Each result replaces the event at its original position. For example, the fifth
                // result (index 4) of the third chunk (index 2) goes to 2 * 12 + 4 = 28. Later
                // chunks keep their unclustered values until their turn comes.
                updatedClusters.forEachIndexed { indexInUpdatedClusters, clusterEvent ->
                    updatedEvents[index * CHUNK_SIZE + indexInUpdatedClusters] = clusterEvent
                }

                // A snapshot of the list is sent each time, so collectors do not see it change after
                // they receive it.
                emitSuccess(updatedEvents.toList())
            }

        } catch (ce: CancellationException) {
            println("LocalEvents: Loading events was cancelled. Reason: ${ce.cause?.message}")
        } catch (e: Exception) {
            emitError("Error while clustering events.", e)
        }
    }.flowOn(dispatcher)

    private suspend fun cluster(events: List<ClusterEvent<E>>): List<ClusterEvent<E>> =
        eventRepository.clusterEvents(events)

    companion object {
        // This sets the number of events in each clustering call and in each update. For example,
        // 30 events give chunks of 12, 12 and 6, so three updates follow the first emission.
        private const val CHUNK_SIZE = 12
    }
}
