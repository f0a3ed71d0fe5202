package de.obberix.myphotos.feature.places

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.geo.GeoNode
import app.lightbox.LightBoxViewModel
import app.map2.CameraTarget
import app.map2.PlacesLocationDialog
import app.url.ApiBaseUrl
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import mapmodel.MapMarker
import maps.MapView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/**
 * Places: the drawer's places map shows the server's clustered photo places
 * as markers (on the stand-in map of stubs/maps), and a marker's sheet shows the place's name and
 * photos, one of which opens in the lightbox.
 */
@RunWith(ManifestStartRunner::class)
class PlacesTest {

    companion object {
        private const val PASSWORD = "secret-password"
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

    private val login = "pia${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    private fun places() = navHost().childFragmentManager.fragments.first() as PlacesFragment

    /** Two photos in Munich, one in Hamburg. */
    private fun locatedPhotos(): List<String> =
        listOf(48.14 to 11.58, 48.15 to 11.57, 53.55 to 9.99).mapIndexed { i, (lat, lon) ->
            server.addPhoto(login, "p$i.jpg", byteArrayOf(i.toByte()), timestamp = 1_000L * (i + 1)).also { server.setPhotoLocation(it, lat, lon) }
        }

    /** Logs in through the drawer header and opens the drawer's places item. */
    private fun openPlaces() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.placesFragment, 0)
        launcher.settle(40)
    }

    private fun mapView() = places().requireView().findViewById<MapView>(R.id.map)

    /** The markers on the map, each with the node it stands for. */
    private fun markers(): List<Pair<View, GeoNode>> {
        val map = mapView()
        return (0 until map.childCount).map { map.getChildAt(it) }.map { it to ((it.tag as MapMarker).tag as GeoNode) }
    }

    /** Zooms the map as a pinch would. */
    private fun zoomTo(lat: Double, lon: Double, zoom: Float) {
        mapView().getMapAsync { it.animateCamera(CameraTarget.Zoom(LatLng(lat, lon), zoom)) }
        launcher.settle()
    }

    @Test
    fun turningPlacesOnShowsThePhotosAsMarkersThatClusterWhenZoomedOut() {
        server.addUser(login, PASSWORD)
        locatedPhotos()
        openPlaces()

        assertEquals(R.id.placesFragment, navHost().navController.currentDestination?.id)
        // Places are off: the teaser asks to turn them on, and its button does so on the server.
        assertTrue(AppLauncher.visibleTexts(activity.window.decorView).toString(),
            "Turn on places" in AppLauncher.visibleTexts(activity.window.decorView))
        places().requireView().findViewById<View>(R.id.retryButton).performClick()
        launcher.settle(40)
        assertEquals(true, server.account(login)!!["acceptPlaces"])
        assertTrue("Turn on places" !in AppLauncher.visibleTexts(activity.window.decorView))

        // The camera goes to the largest cluster (Munich) at its zoom, where each photo is a marker.
        assertEquals(3, markers().size)
        assertEquals(listOf(1, 1, 1), markers().map { it.second.geoNodeSize })

        // Zoomed out, the two Munich photos join into one marker counting both (the leaves' old
        // markers slide into their clusters and are removed there).
        zoomTo(50.0, 10.0, 4f)
        assertEquals(listOf(1, 2), places().placesViewModel.nodes!!.map { it.geoNodeSize!! }.sorted())
        assertEquals(1, markers().count { it.second.geoNodeSize == 2 })
    }

    @Test
    fun aMarkersSheetShowsThePlaceNameAndPhotosAndOpensOneInTheLightbox() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        server.addPlace("Munich", 48.145, 11.575)
        val (first, second) = locatedPhotos()
        openPlaces()
        zoomTo(50.0, 10.0, 4f)

        markers().single { it.second.geoNodeSize == 2 }.first.performClick()
        launcher.settle(40)

        val sheet = places().childFragmentManager.findFragmentByTag("PlacesLocationDialog") as PlacesLocationDialog
        val texts = AppLauncher.visibleTexts(sheet.requireView())
        assertTrue(texts.toString(), "Munich" in texts && "2 photos" in texts)
        val photosCall = server.calls.last { it.path == "photos/all" }
        assertEquals(setOf(first, second), photosCall.query["ids"]!!.split(",").toSet())
        assertEquals("desc", photosCall.query["orderDirection"])
        assertTrue(server.calls.any { it.path == "geo/nominatim/reverse" && it.query["zoom"] != null })

        // A photo of the sheet opens in the lightbox with the place's photos.
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<View>(R.id.mediaThumbnail) != null }
            .findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()
        val lightbox = ViewModelProvider(activity, activity.viewModelFactory)[LightBoxViewModel::class.java]
        assertTrue(lightbox.state.value!!.isVisible)
        assertEquals(setOf(first, second), lightbox.state.value!!.mediaItems.map { it.id }.toSet())
    }

    @Test
    fun aPlaceOfMoreThanAHundredPhotosLoadsThemInChunksOfAHundred() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        val ids = (1..101).map { i -> server.addPhoto(login, "q$i.jpg", byteArrayOf(i.toByte())).also { server.setPhotoLocation(it, 48.14, 11.58) } }
        openPlaces()

        markers().single().first.performClick()
        launcher.settle(40)

        val chunks = server.calls.filter { it.path == "photos/all" }.map { it.query["ids"]!!.split(",") }.filter { ids.containsAll(it) }
        assertEquals(listOf(100, 1), chunks.map { it.size })
        assertEquals(ids.toSet(), chunks.flatten().toSet())
        val sheet = places().childFragmentManager.findFragmentByTag("PlacesLocationDialog") as PlacesLocationDialog
        assertTrue("101 photos" in AppLauncher.visibleTexts(sheet.requireView()))
    }
}
