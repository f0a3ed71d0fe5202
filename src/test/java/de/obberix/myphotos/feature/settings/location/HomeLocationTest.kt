/*
 * Tests the home location flow: it opens Settings from the drawer, takes the Home location row,
 * opens the picker from that screen's header, types an address and submits it with the keyboard's
 * search action. Robolectric swaps the platform Geocoder for the KnownPlaces shadow, which knows a
 * single place, both by name and by coordinates. Results are checked in HomeLocationStore, on the
 * navigation destination and in the Compose screen's semantics texts. A found address is stored
 * and shown until it is removed with the Yes button. An unknown address stores nothing and leaves
 * the search open.
 */
package de.obberix.myphotos.feature.settings.location

import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import app.location.HomeLocationStore
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.util.Locale
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The settings hub's Home location row, the picker's address search and the stored home location. */
@RunWith(ManifestStartRunner::class)
@Config(shadows = [HomeLocationTest.KnownPlaces::class])
class HomeLocationTest {

    /** The device's geocoder, knowing the addresses of [places]: by name and back from their coordinates. */
    @Implements(Geocoder::class)
    class KnownPlaces {
        /**
         * A single address with a first line and coordinates. Both geocoder directions answer from
         * this list.
         */
        companion object {
            val places = listOf(Address(Locale.GERMANY).apply {
                setAddressLine(0, "Marienplatz 1, 80331 München")
                latitude = 48.1374
                longitude = 11.5755
            })
        }

        @Implementation
        fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
            places.filter { it.getAddressLine(0).contains(locationName, ignoreCase = true) }.take(maxResults)

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(places.filter { abs(it.latitude - latitude) < 1e-3 && abs(it.longitude - longitude) < 1e-3 }.take(maxResults))
    }

    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    /** The Compose screen's semantics nodes, as a person's accessibility service sees them. */
    private fun nodes(): List<SemanticsNode> {
        // The first child of the ComposeView is its Compose root, from which the whole semantics
        // tree is flattened depth-first.
        val root = (activity.findViewById<ComposeView>(R.id.composeView).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /**
     * The Text values of one node, or an empty list when it has none.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts() = nodes().flatMap { it.texts() }

    /** Opens Settings from the drawer, its Home location row, then the picker from the screen's header; searches [address]. */
    private fun searchInThePicker(address: String) {
        activity = launcher.launch().get()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).open()
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.settingsFragment, 0)
        launcher.settle()
        // The ninth button of the hub is the Home location row.
        activity.findViewById<View>(R.id.ninthButton).performClick()
        launcher.settle()
        assertEquals(R.id.locationConfirmationFragment, navController.currentDestination?.id)

        // Climbs from the node showing the text to the nearest clickable ancestor and invokes its
        // OnClick, because the text node itself may not handle clicks.
        nodes().first { "Change home location" in it.texts() }
            .let { generateSequence(it) { node -> node.parent }.first { node -> SemanticsActions.OnClick in node.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
        assertEquals(R.id.locationHeaderTarget, navController.currentDestination?.id)

        // The search field is taken as the first child of the autocompleteFragment container, cast
        // to EditText. The cast throws if that child is anything else.
        val field = activity.findViewById<android.view.ViewGroup>(R.id.autocompleteFragment).getChildAt(0) as EditText
        field.setText(address)
        // Submits the text through the IME search action, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // settle(40) allows more settling than the default for the lookup and the navigation that
        // follows.
        launcher.settle(40)
    }

    @Test
    fun anAddressFoundInThePickerIsStoredAsHomeAndShownUntilRemoved() {
        searchInThePicker("Marienplatz 1")

        val (latitude, longitude) = HomeLocationStore(launcher.context).homeLocation!!
        assertEquals(48.1374, latitude.toDouble(), 1e-4)
        assertEquals(11.5755, longitude.toDouble(), 1e-4)
        // Back on the screen that shows the home location, with the address found for its coordinates.
        assertEquals(R.id.locationConfirmationFragment, navController.currentDestination?.id)
        // Texts are trimmed before comparison, so padding around the shown address does not fail
        // the check.
        assertTrue(texts().toString(), texts().any { it.trim() == "Marienplatz 1, 80331 München" })

        // Tapping Yes removes the home location: the store becomes null and the place's name
        // disappears from the screen.
        nodes().first { "Yes" in it.texts() }.let { generateSequence(it) { node -> node.parent }.first { node -> SemanticsActions.OnClick in node.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
        assertNull(HomeLocationStore(launcher.context).homeLocation)
        assertTrue(texts().toString(), texts().none { "München" in it })
    }

    @Test
    fun anAddressNotFoundStoresNothingAndTheSearchStaysOpen() {
        searchInThePicker("Nowhere Street 99")

        assertNull(HomeLocationStore(launcher.context).homeLocation)
        assertEquals(R.id.locationHeaderTarget, navController.currentDestination?.id)
    }
}
