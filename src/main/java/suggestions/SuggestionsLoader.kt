/*
 * Fetches albums and events from two remote sources one after the other, keeps only
 * sharing-enabled albums, sorts both lists newest first with the private comparators, and cuts
 * each list to its limit. The result also records, for each list, whether more items existed than
 * the limit allowed.
 */
package suggestions

import account.model.Album
import account.model.isSharingEnabled
import app.album.remote.AlbumApiClient
import app.event.remote.RemoteEventRepository

class SuggestionsLoader(
    private val albumRepository: AlbumApiClient,
    private val eventRepository: RemoteEventRepository
) {
    /**
     * A limit of zero gives an empty list, flagged true if any item existed; a negative limit
     * makes take throw.
     */
    internal suspend fun loadSuggestions(albumLimit: Int, eventLimit: Int): Suggestions {
        val albums = albumRepository.listAlbums()
        val events = eventRepository.listAlbums()
        val filteredAlbums = albums
            .filter { it.isSharingEnabled }
            .sortedWith(AlbumComparator())
        // With 5 filtered albums: limit 3 keeps 3 and sets true, limit 5 keeps all and sets false.
        val hasMoreAlbums = filteredAlbums.size > albumLimit
        val topAlbums = filteredAlbums.take(albumLimit)
        val sortedEvents = events.sortedWith(EventComparator())
        val hasMoreEvents = sortedEvents.size > eventLimit
        val topEvents = sortedEvents.take(eventLimit)
        return Suggestions(
            topAlbums,
            hasMoreAlbums,
            topEvents,
            hasMoreEvents
        )
    }

    internal data class Suggestions(
        val albums: List<Album>,
        val hasMoreAlbums: Boolean,
        val events: List<Album>,
        val hasMoreEvents: Boolean
    )

    // Newest created album first.
    private class AlbumComparator : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            // The swapped arguments give descending order; compareValues ranks null lowest, so
            // null timestamps sort last.
            return compareValues(b.tsCreated, a.tsCreated)
        }
    }

    // Latest starting event first.
    private class EventComparator : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            return compareValues(b.startDate, a.startDate)
        }
    }

    companion object
}
