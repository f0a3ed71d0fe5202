package app.visits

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

    private fun picture(id: String, takenAt: Long): MediaItem =
        MediaItem.Builder(MediaId(id), 400, 300).apply { setTimestamp(takenAt) }.build()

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

        val events = VisitBuilder().buildTimeline(pictures, home = null)

        assertEquals(
            listOf(listOf("a", "b"), listOf("c", "d")),
            events.map { event -> event.mediaIds.map { it.mediaId.value }.sorted() }.sortedBy { it.first() },
        )
    }
}
