/*
 * Tests the search screen against a local PhotoCloudServer. openSearch seeds a user with two
 * photos and two containers (one holding the beach photo, the other of kind "event"), launches
 * MainActivity, logs in and opens search from the drawer. type sets the SearchView query, with or
 * without submitting it, texts reads the visible texts of the results list, and tap clicks the
 * first shown row containing a text. Assertions cover those texts, the nav destination, the
 * activity-scoped LightBoxViewModel, the server's call log and the search history the app keeps in
 * Room.
 */
package de.obberix.myphotos.feature.search

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.lightbox.LightBoxViewModel
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.db.MyphotosDataBase
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/**
 * Search: the drawer's search screen searches the stand-in server's photos and
 * containers, suggests while typing and keeps the queries searched in Room.
 */
@RunWith(ManifestStartRunner::class)
class SearchTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        /**
         * Incremented by each test instance's login initializer, which gives every test a fresh
         * user on the shared server.
         */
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

    private val login = "sue${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    /**
     * Set inside openSearch, so any test that reads it must call openSearch first.
     */
    private lateinit var beachId: String

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    private fun drawerItem(id: Int) {
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
        launcher.settle(40)
    }

    /** Seeds the server, logs in through the drawer header and opens the drawer's search. */
    private fun openSearch() {
        server.addUser(login, PASSWORD)
        val beach = server.addPhoto(login, "beach.jpg", byteArrayOf(1)).also { beachId = it }
        server.addPhoto(login, "city.jpg", byteArrayOf(2))
        server.addContainer(login, "Beach holiday", photoIds = listOf(beach))
        server.addContainer(login, "Mountains", kind = "event")
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        drawerItem(R.id.search_nav_fragment)
    }

    private fun type(text: String, submit: Boolean) {
        activity.findViewById<SearchView>(R.id.searchView).setQuery(text, submit)
        launcher.settle(40)
    }

    private fun texts() = AppLauncher.visibleTexts(activity.findViewById(R.id.recyclerView))

    private fun tap(text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppLauncher.visibleTexts(it) }.performClick()
        launcher.settle(40)
    }

    @Test
    fun aQueryShowsTheServersResultsAndOpensOne() {
        openSearch()
        assertEquals(R.id.search_nav_fragment, navHost().navController.currentDestination?.id)

        type("beach", submit = true)

        val texts = texts()
        assertTrue(texts.toString(), "Beach holiday" in texts)
        assertFalse(texts.toString(), "Mountains" in texts)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Photo results are the list children whose id is searchItemImage; exactly one photo
        // matches "beach".
        val photos = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.id == R.id.searchItemImage }
        assertEquals(1, photos.size)

        // The photo opens in the lightbox, the album in its own screen.
        photos.single().performClick()
        launcher.settle()
        val lightbox = ViewModelProvider(activity, activity.viewModelFactory)[LightBoxViewModel::class.java]
        assertTrue(lightbox.state.value!!.isVisible)
        // The lightbox opens showing only the beach photo, identified by the id the server
        // returned.
        assertEquals(listOf(beachId), lightbox.state.value!!.mediaItems.map { it.id })
        lightbox.closeLightBox()
        launcher.settle()
        tap("Beach holiday")
        assertEquals(R.id.albumDestination, navHost().navController.currentDestination?.id)
    }

    /** A place found by its name opens the places map on that place (GET locations/{id}). */
    @Test
    fun aPlaceResultOpensThePlacesMapOnIt() {
        // The place is added before login, while the photo's location and the recognition setting
        // need the user and photo that openSearch creates.
        server.addPlace("Munich", 48.137, 11.575)
        openSearch()
        server.setPhotoLocation(beachId, 48.137, 11.575)
        server.enableRecognition(login)

        type("munich", submit = true)
        tap("Munich")

        assertEquals(R.id.placesFragment, navHost().navController.currentDestination?.id)
        // The server's call log must show the request for this place's location.
        assertTrue(server.calls.any { it.path == "locations/place-Munich" })
    }

    @Test
    fun searchedQueriesAreKeptInRoomAndShownWhenSearchOpensAgain() {
        openSearch()
        type("mountains", submit = true)
        assertTrue(texts().toString(), "Mountains" in texts())

        // Leaving search and opening it again rebuilds the screen, which then shows the history
        // for an empty query.
        drawerItem(R.id.local_media_list_fragment)
        drawerItem(R.id.search_nav_fragment)

        assertEquals(listOf("Recent searches", "mountains"), texts())
        // Reads the Room table directly. getRecent(10) returns at most ten entries, and only the
        // single submitted query was kept.
        val kept = runBlocking { MyphotosDataBase.getInstance(activity).getSearchHistoryDao().getRecent(10) }
        assertEquals(listOf("mountains"), kept.map { it.query })
        // A query of the history searches again.
        tap("mountains")
        assertTrue(texts().toString(), "Mountains" in texts())
    }

    @Test
    fun typingShowsSuggestionsAndAQueryWithoutMatchesSaysSo() {
        openSearch()
        type("be", submit = false)
        // With two letters typed, the album is not yet suggested.
        assertFalse(texts().toString(), "Beach holiday" in texts())

        type("bea", submit = false)
        // With three letters, the list shows a header, the album's name and the query "beach".
        assertEquals(listOf("Suggestions", "Beach holiday", "beach"), texts())

        type("zebra", submit = true)
        // A query with no matches shows exactly this one message.
        assertEquals(listOf("No results for \"zebra\""), texts())
    }
}
