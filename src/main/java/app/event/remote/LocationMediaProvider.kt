/*
 * Turns the media index's image lists into event timelines and names the places of those events.
 * Each emitted image list is mapped to media items, which VisitBuilder groups into events relative
 * to the saved home location. The events are then reversed and passed on with no location name.
 * clusterEvents later names each event through an EventNamer that is created on first use for the
 * device language. The home location is read again on every emission and on every clusterEvents
 * call.
 */
package app.event.remote

import account.model.BaseImage
import account.model.Location
import android.content.Context
import androidx.core.os.ConfigurationCompat
import app.location.HomeLocationStore
import app.memories.Coordinate
import app.memories.Event
import app.memories.MediaId
import app.memories.MediaItem
import app.naming.EventNamer
import app.naming.createEventNamer
import app.visits.VisitBuilder
import app.mediaindex.MediaIndex
import events.data.ClusterEvent
import events.data.EventRepository
import locale2.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationMediaProvider(
    private val locationPreferences: HomeLocationStore,
    private val context: Context,
    mediaDataSource: MediaIndex
) : EventRepository<Event> {

    /**
     * The namer is built only when getGeocoder first needs it, so the language is detected once
     * and kept for this provider's lifetime.
     */
    private val geocoder: Lazy<EventNamer> = lazy {
        createGeocoder()
    }

    /**
     * This is built in the constructor; passing this lets the collector use the private conversion
     * helpers and the home store.
     */
    private val events: Flow<List<ClusterEvent<Event>>> = LocatedFlow(
        mediaDataSource.getAll(),
        processor = this,
    )

    override fun getEvents() = events

    /** Resolves a location name for each event, relative to the saved home location. */
    override suspend fun clusterEvents(items: List<ClusterEvent<Event>>): List<ClusterEvent<Event>> {
        // Home is read once per call, so every item in the batch is named against the same point;
        // a missing home passes null to nameEvent.
        val home = locationPreferences.homeLocation?.pairToGeoPoint()
        return items.map { locateItem(it, home) }
    }

    private suspend fun locateItem(item: ClusterEvent<Event>, home: Coordinate?): ClusterEvent<Event> {
        // The event is kept as it is; only the location slot is replaced by the namer's result.
        val location = getGeocoder().nameEvent(item.event, home).result
        return ClusterEvent(item.event, location)
    }

    private fun createGeocoder(): EventNamer {
        val language = detectLanguage(context)
        return EventNamer.createEventNamer(context, language)
    }

    // Falls back to German when the first configured locale has no matching language.
    private fun detectLanguage(context: Context): Language {
        // get(0) can yield null for an empty locale list; the safe call then makes every
        // comparison fail, so DE is returned, as it is for a code with no matching entry.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration).get(0)
        return Language.values().find { it.code.equals(locale?.language, ignoreCase = true) } ?: Language.DE
    }

    private fun getGeocoder(): EventNamer = geocoder.value

    private fun Location.toGeoPoint(): Coordinate = Coordinate(
        lat = lat,
        lon = lon
    )

    /**
     * The stored pair holds latitude first and longitude second, each widened from Float to
     * Double.
     */
    private fun Pair<Float, Float>.pairToGeoPoint(): Coordinate = Coordinate(
        lat = first.toDouble(),
        lon = second.toDouble()
    )

    private fun BaseImage.toMediaEntry(): MediaItem = MediaItem.Builder(MediaId(uri), metadata.width, metadata.height).apply {
        setCoordinate(metadata.location?.toGeoPoint())
        setTimestamp(metadata.timestamp)
        setRating(metadata.rating)
    }.build()

    private fun List<BaseImage>.toEntries(): List<MediaItem> = map { it.toMediaEntry() }

    private fun List<MediaItem>.toMediaItems(home: Coordinate?): List<Event> {
        return VisitBuilder().buildTimeline(this, home)
    }

    /** Turns each media list into a timeline of events whose location names are not resolved yet. */
    private class LocatedFlow(
        private val upstream: Flow<List<BaseImage>>,
        private val processor: LocationMediaProvider
    ) : Flow<List<ClusterEvent<Event>>> {

        override suspend fun collect(collector: FlowCollector<List<ClusterEvent<Event>>>) {
            upstream.collect(LocatedCollector(collector, processor))
        }

        private class LocatedCollector(
            private val collector: FlowCollector<List<ClusterEvent<Event>>>,
            private val processor: LocationMediaProvider
        ) : FlowCollector<List<BaseImage>> {
            override suspend fun emit(value: List<BaseImage>) {
                with(processor) {
                    val home = locationPreferences.homeLocation?.pairToGeoPoint()
                    // The timeline is emitted in the opposite order to the one VisitBuilder
                    // returns.
                    val mediaItems = value.toEntries().toMediaItems(home).reversed()
                    // Null names mark events that clusterEvents has not located yet.
                    collector.emit(mediaItems.map { ClusterEvent(it, null) })
                }
            }
        }
    }
}
