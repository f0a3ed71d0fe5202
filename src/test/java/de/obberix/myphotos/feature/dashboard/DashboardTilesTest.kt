package de.obberix.myphotos.feature.dashboard

import androidx.lifecycle.ViewModelProvider
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.repository.dashboard.TileData
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer
import ui.dashboard.DashboardViewModel
import java.io.ByteArrayOutputStream

/**
 * Job 81, the data side: the dashboard's view model, made by the app's factory after a login
 * through the app, loads the tiles the server ranks (DashboardScreenTest shows them on the screen).
 */
@RunWith(ManifestStartRunner::class)
class DashboardTilesTest {

    private val launcher = AppLauncher(onboarded = true)

    private fun logIn(login: String): MainActivity {
        server.addUser(login, "secret-password", firstname = "Anna", lastname = "Berg")
        val activity = launcher.launch().get()
        launcher.logIn(activity, login, "secret-password")
        return activity
    }

    private fun tiles(activity: MainActivity): List<TileData?> {
        val viewModel = ViewModelProvider(activity, activity.viewModelFactory)[DashboardViewModel::class.java]
        viewModel.refresh()
        launcher.settle()
        return viewModel.tilesState.value.tiles.map { it.tileData }
    }

    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun theTilesComeInTheServersRankingWithTheUsersNameAndUploads() {
        val activity = logIn("anna@mail.example")
        val photo = server.addPhoto("anna@mail.example", "beach.jpg", jpeg())

        val tiles = tiles(activity)

        assertEquals(listOf("Greeting", "LastUploaded", "PhotoOfTheDayCandidates"), tiles.map { it!!.javaClass.simpleName })
        val greeting = tiles[0] as TileData.Greeting
        assertEquals("Anna Berg", "${greeting.firstName} ${greeting.lastName}")
        assertEquals(1, greeting.stats.photoCount)
        assertTrue((tiles[1] as TileData.LastUploaded).photoUris.single().contains("photos/$photo.jpg"))
        assertEquals(photo, (tiles[2] as TileData.PhotoOfTheDayCandidates).candidates.single().photo.id)
    }

    @Test
    fun unknownAndIncompleteTilesBecomeErrorTilesBesideTheOthers() {
        val activity = logIn("ben@mail.example")
        server.addDashboardTile("ben@mail.example", "photoAward", mapOf("url" to "https://award.example/"))
        server.addDashboardTile("ben@mail.example", "photobookContest", emptyMap())
        server.addDashboardTile("ben@mail.example", "spotlight", emptyMap())

        val tiles = tiles(activity)

        assertEquals(TileData.Dismissed, tiles[1])
        assertEquals(TileData.PhotoAward("https://award.example/"), tiles[2])
        assertTrue(tiles[3] is TileData.TileError)
        assertEquals("Could not handle tile of type spotlight", (tiles[4] as TileData.TileError).error.message)
    }

    companion object {
        private val server = PhotoCloudServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
