package app.event.remote

import account.model.BaseImage
import account.model.Location
import android.content.Context
import androidx.core.os.ConfigurationCompat
import location.LocationPreferences
import app.memories.Coordinate
import app.memories.Event
import memories.MediaId
import memories.MediaItem
import app.naming.EventNamer
import naming.createEventNamer
import app.visits.VisitBuilder
import mediasource.MediaIndex
import located.LocatedItem
import located.MediaProcessor
import locale2.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationMediaProvider(
    private val locationPreferences: LocationPreferences,
    private val context: Context,
    mediaDataSource: MediaIndex
) : MediaProcessor<Event> {

    /**
     * Lazy, so locale detection and namer setup wait until the first name is needed, and then run
     * once.
     */
    private val geocoder: Lazy<EventNamer> = lazy {
        createGeocoder()
    }

    override val events: Flow<List<LocatedItem<Event>>> = LocatedFlow(
        mediaDataSource.getAll(),
        processor = this,
    )

    /** Resolves a location name for each event, relative to the saved home location. */
    override suspend fun process(items: List<LocatedItem<Event>>): List<LocatedItem<Event>> {
        // Home is read on every call, so a changed preference applies to the next batch. With no
        // home saved, null is passed on.
        val home = locationPreferences.get()?.pairToGeoPoint()
        return items.map { locateItem(it, home) }
    }

    private suspend fun locateItem(item: LocatedItem<Event>, home: Coordinate?): LocatedItem<Event> {
        val location = getGeocoder().nameEvent(item.item, home).result
        return LocatedItem(item.item, location)
    }

    private fun createGeocoder(): EventNamer {
        val language = detectLanguage(context)
        return EventNamer.createEventNamer(context, language)
    }

    // Falls back to German when the first configured locale has no matching language.
    private fun detectLanguage(context: Context): Language {
        // If the locale list is empty, get(0) is null and matches no code, so German applies too.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration).get(0)
        return Language.values().find { it.code.equals(locale?.language, ignoreCase = true) } ?: Language.DE
    }

    private fun getGeocoder(): EventNamer = geocoder.value

    private fun Location.toGeoPoint(): Coordinate = Coordinate(
        latitude = lat,
        longitude = lon
    )

    /**
     * The stored pair must hold latitude first and longitude second.
     */
    private fun Pair<Float, Float>.pairToGeoPoint(): Coordinate = Coordinate(
        latitude = first,
        longitude = second
    )

    private fun BaseImage.toMediaEntry(): MediaItem = MediaItem.Builder(MediaId(uri), metadata.width, metadata.height)
        .setCoordinate(metadata.location?.toGeoPoint())
        .setTimestamp(metadata.timestamp)
        .setRating(metadata.rating)
        .build()

    private fun List<BaseImage>.toEntries(): List<MediaItem> = map { it.toMediaEntry() }

    private fun List<MediaItem>.toMediaItems(home: Coordinate?): List<Event> {
        return VisitBuilder().buildTimeline(this, home)
    }

    /** Turns each media list into a timeline of events whose location names are not resolved yet. */
    private class LocatedFlow(
        private val upstream: Flow<List<BaseImage>>,
        private val processor: LocationMediaProvider
    ) : Flow<List<LocatedItem<Event>>> {

        /**
         * Each collect subscribes to upstream anew, and nothing is shared or cached between
         * collectors.
         */
        override suspend fun collect(collector: FlowCollector<List<LocatedItem<Event>>>) {
            upstream.collect(LocatedCollector(collector, processor))
        }

        private class LocatedCollector(
            private val collector: FlowCollector<List<LocatedItem<Event>>>,
            private val processor: LocationMediaProvider
        ) : FlowCollector<List<BaseImage>> {
            override suspend fun emit(value: List<BaseImage>) {
                with(processor) {
                    // Home is read per emitted list, so each timeline uses the home saved at that
                    // moment.
                    val home = locationPreferences.get()?.pairToGeoPoint()
                    val mediaItems = value.toEntries().toMediaItems(home).M0()
                    // Names stay null here until process resolves them.
                    collector.emit(mediaItems.map { LocatedItem(it, null) })
                }
            }
        }
    }
}
