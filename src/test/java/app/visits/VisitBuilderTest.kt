/*
 * Tests VisitBuilder.buildTimeline on hand-made MediaItems. Pictures ten days apart form two
 * events. Two visits six hours apart and close in place join one event. A long pause at one spot
 * splits a single event into two moments.
 */
package app.visits

import app.memories.Coordinate
import app.memories.MediaId
import app.memories.MediaItem
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The clustering rule the local events rest on: pictures taken close together in time form one
 * event, pictures far apart in time separate events.
 */
class VisitBuilderTest {

    /**
     * Every picture is 400 by 300; only the id, the time and the place vary between tests.
     */
    private fun picture(id: String, takenAt: Long, at: Coordinate? = null): MediaItem =
        MediaItem.Builder(MediaId(id), 400, 300).apply {
            setTimestamp(takenAt)
            setCoordinate(at)
        }.build()

    @Test
    fun picturesFarApartInTimeFormSeparateEvents() {
        val day = 1_700_000_000_000L
        val later = day + TimeUnit.DAYS.toMillis(10)
        val pictures = listOf(
            picture("a", day),
            picture("b", day + TimeUnit.MINUTES.toMillis(5)),
            picture("c", later),
            picture("d", later + TimeUnit.MINUTES.toMillis(5)),
        )

        // No home location is given in any of these tests.
        val events = VisitBuilder().buildTimeline(pictures, home = null)

        // Ids are sorted within each event, and events by their first id, so neither item order
        // nor event order affects the check.
        assertEquals(
            listOf(listOf("a", "b"), listOf("c", "d")),
            events.map { event -> event.mediaIds.map { it.mediaId.value }.sorted() }.sortedBy { it.first() },
        )
    }

    @Test
    fun visitsCloseInTimeAndPlaceJoinOneEventAfterAnEarlierTrip() {
        val city = Coordinate(48.1372, 11.5756)
        val nearby = Coordinate(48.2272, 11.5756)
        val first = 1_700_000_000_000L
        // The second trip starts 13 days after the first, so a and b stay a separate event; e and
        // f come six hours after c and d, about 0.09 degrees of latitude further north.
        val morning = first + TimeUnit.DAYS.toMillis(13)
        val afternoon = morning + TimeUnit.HOURS.toMillis(6)
        val minute = TimeUnit.MINUTES.toMillis(1)
        val pictures = listOf(
            picture("a", first, city),
            picture("b", first + minute, city),
            picture("c", morning, city),
            picture("d", morning + minute, city),
            picture("e", afternoon, nearby),
            picture("f", afternoon + minute, nearby),
        )

        val events = VisitBuilder().buildTimeline(pictures, home = null)

        assertEquals(
            listOf(listOf("a", "b"), listOf("c", "d", "e", "f")),
            events.map { event -> event.mediaIds.map { it.mediaId.value }.sorted() }.sortedBy { it.first() },
        )
    }

    @Test
    fun picturesAtOneSpotSplitIntoMomentsAtALongPause() {
        val spot = Coordinate(48.1372, 11.5756)
        val start = 1_700_000_000_000L
        // A 44-minute gap between c and d, against 30-second steps within each group, is where the
        // moments are expected to split.
        val later = start + TimeUnit.MINUTES.toMillis(44)
        val seconds = TimeUnit.SECONDS.toMillis(30)
        val pictures = listOf(
            picture("a", start, spot),
            picture("b", start + seconds, spot),
            picture("c", start + 2 * seconds, spot),
            picture("d", later, spot),
            picture("e", later + seconds, spot),
            picture("f", later + 2 * seconds, spot),
        )

        // single() asserts that all six pictures stay one event despite the pause.
        val event = VisitBuilder().buildTimeline(pictures, home = null).single()

        assertEquals(
            listOf(listOf("a", "b", "c"), listOf("d", "e", "f")),
            event.moments.map { moment -> moment.mediaItems.map { it.mediaId.value } },
        )
    }
}
