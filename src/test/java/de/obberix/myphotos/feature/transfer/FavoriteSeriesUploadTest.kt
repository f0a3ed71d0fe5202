/*
 * Runs SeriesAnnounceUploadWorker and SeriesUploadChunkWorker as one WorkManager chain. Each file
 * gets an announce request followed by a chunk request, and every request is tagged so the
 * launcher can run the queued work by that tag. Each request's input data carries the file's name,
 * URI, byte size and a default chunk size, and extra pairs can replace these values. runChain
 * enqueues the chain, polls the request states while running queued work, and returns the final
 * states; the tests then check the server's photos, sizes and series. setUp logs a fresh user in
 * through the session repository before launching the app.
 */
package de.obberix.myphotos.feature.transfer

import android.graphics.Bitmap
import android.net.Uri
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.workDataOf
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.feature.transfer.worker.series.SeriesAnnounceUploadWorker
import de.obberix.myphotos.feature.transfer.worker.series.SeriesUploadChunkWorker
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer
import java.io.File

/**
 * The favourite-series upload chain (announce, chunk, next announce ...), run by the app's
 * WorkManager. Nothing in the tree enqueues it, so the test builds the chain as its workers read it.
 */
@RunWith(ManifestStartRunner::class)
class FavoriteSeriesUploadTest {

    companion object {
        private const val TAG = "series_upload"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    /**
     * A new instance per test bumps the counter, so each test gets its own account on the shared
     * server.
     */
    private val login = "sera${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    /**
     * Read on each access from the launcher's context and cast to MainApplication to reach its
     * repositories and WorkManager.
     */
    private val application get() = launcher.context as MainApplication

    @Before
    fun setUp() {
        server.addUser(login, "secret-password")
        // Logs in directly through the repository, blocking the test thread, before the app is
        // launched, instead of going through the login screen.
        runBlocking { application.sessionRepository.login(login, "secret-password", null, null, null) }
        launcher.launch()
    }

    private fun picture(width: Int): File = File.createTempFile("series", ".jpg").apply {
        val bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff884422.toInt())
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * workDataOf puts the pairs in order, so a pair in more replaces a default with the same key.
     * For example, chunkSize 100_000 replaces 256_000.
     */
    private fun input(file: File, vararg more: Pair<String, Any?>) = workDataOf(
        "filename" to file.name, "uri" to Uri.fromFile(file).toString(), "fileSize" to file.length(),
        "chunkSize" to 256_000, *more)

    private fun announce(file: File, vararg more: Pair<String, Any?>): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<SeriesAnnounceUploadWorker>().addTag(TAG).setInputData(input(file, *more)).build()

    private fun chunk(file: File): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<SeriesUploadChunkWorker>().addTag(TAG).setInputData(input(file)).build()

    private fun runChain(files: List<File>, vararg more: Pair<String, Any?>): List<WorkInfo.State> {
        // Interleaves the requests per file: announce1, chunk1, announce2, chunk2, and so on, so
        // two files give four requests.
        val requests = files.flatMap { listOf(announce(it, *more), chunk(it)) }
        val workManager = application.workManager.get()
        // Each request is added with then onto beginWith(first), so it runs only after the
        // previous one succeeds. In WorkManager, a failure also marks every later request in the
        // chain as failed.
        requests.drop(1).fold(workManager.beginWith(requests.first())) { chain, next -> chain.then(next) }.enqueue()
        val states = { requests.map { workManager.getWorkInfoById(it.id).get()!!.state } }
        // At most 100 rounds, and rounds after everything has finished do nothing. Any states
        // still unfinished after the last round are returned as they are.
        repeat(100) {
            if (states().any { !it.isFinished }) {
                launcher.runEnqueuedWork(TAG)
                launcher.settle(5)
            }
        }
        return states()
    }

    @Test
    fun theSeriesIsUploadedAndEachLaterPhotoJoinsTheFirstOnesSeries() {
        val pictures = listOf(picture(40), picture(60), picture(80))
        runChain(pictures)
        val ids = server.photoIds(login)
        // Each server photo's filesize must equal its source file's length. The lists are compared
        // in order, so photoIds must list the photos in upload order.
        assertEquals(pictures.map { it.length().toInt() }, ids.map { server.photo(it)!!["filesize"] })
        // Every photo, the first one included, must report the first photo's id as its series.
        assertEquals(List(3) { ids.first() }, ids.map(server::seriesOf))
    }

    /** A chunk size below 256000 bytes is refused before anything is announced, and the chain stops. */
    @Test
    fun aChunkSizeOutOfRangeStopsTheChainBeforeTheAnnouncement() {
        // Records how many calls the server has seen so far, so that only this chain's calls are
        // inspected below.
        val before = server.calls.size
        val states = runChain(listOf(picture(40), picture(60)), "chunkSize" to 100_000)
        // Two files give four requests, and all four must end FAILED.
        assertEquals(List(4) { WorkInfo.State.FAILED }, states)
        assertEquals(emptyList<String>(), server.photoIds(login))
        assertEquals(false, server.calls.drop(before).any { it.path.startsWith("backgroundUpload") })
    }
}
