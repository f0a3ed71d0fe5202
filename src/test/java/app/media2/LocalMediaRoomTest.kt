package app.media2

import account.model.Image
import android.content.Context
import androidx.room.Room
import app.dateheader.HeaderItem
import app.dateheader.insertHeaders
import de.obberix.myphotos.db.MyphotosDataBase
import de.obberix.myphotos.db.MyphotosDataBase_Impl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import de.obberix.myphotos.testing.ManifestStartRunner
import org.robolectric.RuntimeEnvironment
import raltavia.EnabledDirsPreferences

@RunWith(ManifestStartRunner::class)
class LocalMediaRoomTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, MyphotosDataBase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    private fun row(id: Long, path: String, created: Long) = LocalMedia(
        storeId = id, md5Hash = "md5-$id", relativePath = path, mimeType = "image/jpeg",
        filename = "IMG_$id.jpg", rotation = null, tsChangedSec = created / 1000,
        tsCreatedMillis = created, width = 400, height = 300, fileSize = 1000L + id,
        lat = null, lon = null, duration = null, tsAddedMediaStore = created / 1000,
        generationAdded = null, generationModified = null,
    )

    @Test
    fun roomBuildsTheGeneratedDatabaseAndTheIndexShowsEnabledMediaNewestFirst() = runBlocking {
        assertTrue(db is MyphotosDataBase_Impl)
        val dao = db.getLocalMediaDao()
        dao.insert(row(1, "DCIM/Camera/", 1_700_000_000_000))
        dao.insert(row(2, "DCIM/Camera/", 1_700_100_000_000))
        dao.insert(row(3, "Download/", 1_700_200_000_000))
        val repository = MediaRepository(context, dao, EnabledDirsPreferences(context))

        val media = repository.getAll().first()

        // Download is no enabled folder; DCIM folders are enabled by default.
        assertEquals(listOf("2", "1"), media.map { it.id })
        val newest = media.first() as Image
        assertEquals("content://media/external/file/2", newest.uri)
        assertEquals(1_700_100_000_000, newest.metadata.tsCreated)

        repository.deleteById("2")
        assertEquals(listOf("1"), repository.getAll().first().map { it.id })
    }

    @Test
    fun headersGoBeforeTheFirstMediaOfEachDay() = runBlocking {
        val dao = db.getLocalMediaDao()
        val day = 24 * 60 * 60 * 1000L
        dao.insert(row(1, "DCIM/Camera/", 1_700_000_000_000))
        dao.insert(row(2, "DCIM/Camera/", 1_700_000_000_000 + 60_000))
        dao.insert(row(3, "DCIM/Camera/", 1_700_000_000_000 + 3 * day))
        val media = MediaRepository(context, dao, EnabledDirsPreferences(context)).getAll().first()

        val items = media.insertHeaders()

        assertEquals(5, items.size)
        assertTrue(items[0] is HeaderItem)
        assertTrue(items[2] is HeaderItem)
        assertEquals(listOf("3", "2", "1"), media.map { it.id })
    }
}
