/*
 * Runs the projects overview end to end under Robolectric against a local PhotoCloudServer. Each
 * test seeds the server with a user and projects or ordered products, then calls openProjects,
 * which launches MainActivity, logs in and opens the overview from the drawer menu. Assertions
 * read the OverviewViewModel's overviewItems through names and item, the visible texts, the nav
 * controller's current destination and the server's own records. Dialogs and sheets are found by
 * fragment tag, either in the activity's fragment manager or in the overview screen's child
 * fragment manager, and clickText taps their rows by label. Each step that changes the UI is
 * followed by launcher.settle before anything is asserted.
 */
package de.obberix.myphotos.feature.projects

import account.model.Album
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import android.view.ViewGroup
import android.widget.TextView
import app.albums.ui.OverflowMenuDialog
import app.albums.ui.ProjectInformationDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.delete.dialog.ProductDeleteDialog
import app.delete.dialog.ProjectDeleteDialog
import app.holders.OverviewViewModel
import app.ui.profile.FilterType
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import photocloud.PhotoCloudServer
import sharing.ProductSharingViewModel
import sharing.ProjectSharingViewModel

/**
 * The projects and ordered products overview the drawer opens after a login through the
 * drawer header, against the stand-in server.
 */
@RunWith(ManifestStartRunner::class)
class ProjectsTest {

    /**
     * One server serves every test in the class, so the state that tests share lives here.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        /**
         * Counts test instances, and JUnit makes one per test, so the login initializer gives the
         * first test pia1, the second pia2 and so on. This keeps each test's data apart on the
         * shared server.
         */
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // Points the app's API base URL at the running server, and must be set before any
            // activity is launched.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // Cleared after the server closes, so nothing that runs later keeps this server's
            // address.
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val login = "pia${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var viewModel: OverviewViewModel

    /** Logs in through the drawer header's login screen, then opens the drawer's projects overview. */
    private fun openProjects() {
        // The order matters here: launch, then log in, then use the drawer item, because the
        // overview needs a logged-in session to load the user's data.
        controller = launcher.launch()
        activity = controller.get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.projectsOverviewFragment, 0)
        launcher.settle(40)
        // Taken from the activity's ViewModelStore with the app's own factory, so the tests read
        // the activity-scoped instance's items rather than parsing views.
        viewModel = ViewModelProvider(activity, activity.viewModelFactory)[OverviewViewModel::class.java]
    }

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    private fun texts() = AppLauncher.visibleTexts(activity.window.decorView)

    /**
     * Gives an empty list when no value has been posted. Albums map to their names and any other
     * item maps to its class's simple name, which is why marker entries such as "NullMarker",
     * "EmptyMarker" and "FilterBar" appear in the assertions.
     */
    private fun names() = viewModel.overviewItems.value.orEmpty().map { (it as? Album)?.name ?: it::class.simpleName }

    /**
     * Fails with a NullPointerException if no value has been posted, and with
     * NoSuchElementException if no Album has that name.
     */
    private fun item(name: String) = viewModel.overviewItems.value!!.first { (it as? Album)?.name == name } as Album

    @Test
    fun theDrawerOpensTheOverviewWithTheServersProjectsAndOnTheSecondTabItsProducts() {
        server.addUser(login, PASSWORD)
        server.addProject(login, "Wedding book", productDescription = "Photo book A4")
        server.addOrderedProduct(login, "Calendar 2025")
        openProjects()

        // Tab 0 is the projects list, so the ordered product is not shown until tab 1 is selected.
        assertEquals(R.id.projectsOverviewFragment, navHost().navController.currentDestination?.id)
        assertTrue("Wedding book" in texts())
        assertFalse("Calendar 2025" in texts())

        // After switching to tab 1, each tab shows only its own list: the product appears and the
        // project disappears.
        activity.findViewById<TabLayout>(R.id.tabBar).getTabAt(1)!!.select()
        launcher.settle()
        assertTrue("Calendar 2025" in texts())
        assertFalse("Wedding book" in texts())
    }

    @Test
    fun theDeleteSheetsDeleteTheProjectAndTheProductOnTheServer() {
        server.addUser(login, PASSWORD)
        server.addProject(login, "Old book")
        server.addOrderedProduct(login, "Old mug")
        openProjects()

        // The dialog is shown on the activity's fragment manager and found there again by the tag
        // "ProjectDeleteDialog".
        ProjectDeleteDialog(item("Old book")).showDialog(activity.supportFragmentManager)
        launcher.settle()
        (activity.supportFragmentManager.findFragmentByTag("ProjectDeleteDialog") as ProjectDeleteDialog)
            .requireView().findViewById<View>(R.id.titleView).performClick()
        // Clicking the dialog's titleView is what confirms the delete in this test.
        launcher.settle()
        // The project is locked for the deletion first, then deleted under that lock.
        assertEquals(emptyList<String>(), server.projectTitles(login))
        // Once the only project is gone, the project list holds a single NullMarker item.
        assertEquals(listOf("NullMarker"), names())

        // Switches the overview to products through the view model rather than the tab bar.
        viewModel.changeFilterType(FilterType.PRODUCT)
        // The device turns while the product's sheet is shown: the sheet closes and the product stays.
        ProductDeleteDialog(item("Old mug")).showDialog(activity.supportFragmentManager)
        launcher.settle()
        // recreate replaces the activity, so the field must be reassigned; every later lookup then
        // uses the new activity.
        activity = controller.recreate().get()
        launcher.settle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ProductDeleteDialog"))
        // The product survives because the sheet disappeared without being confirmed.
        assertEquals(listOf("Old mug"), server.orderedProductTitles(login))
        ProductDeleteDialog(item("Old mug")).showDialog(activity.supportFragmentManager)
        launcher.settle()
        (activity.supportFragmentManager.findFragmentByTag("ProductDeleteDialog") as ProductDeleteDialog)
            .requireView().findViewById<View>(R.id.titleView).performClick()
        launcher.settle()
        assertEquals(emptyList<String>(), server.orderedProductTitles(login))
        // An empty product list shows an EmptyMarker item, whereas the empty project list above
        // showed a NullMarker.
        assertEquals(listOf("EmptyMarker"), names())
    }

    @Test
    fun theItemMenuOpensTheInformationSheetOfTheProject() {
        server.addUser(login, PASSWORD)
        server.addProject(login, "Wedding book", productDescription = "Photo book A4")
        openProjects()

        // findViewById returns the first menuButton in the hierarchy; with one item on screen,
        // that is that item's overflow button.
        activity.findViewById<View>(R.id.menuButton).performClick()
        launcher.settle()
        // The first child of the nav host is the screen on display. Its own child fragment manager
        // holds the overflow menu and the information sheet, not the activity's fragment manager.
        val overview = navHost().childFragmentManager.fragments.first()
        val menu = overview.childFragmentManager.findFragmentByTag("OverflowMenuDialog") as OverflowMenuDialog
        clickText(menu.requireView(), "Information")
        launcher.settle()

        val sheet = overview.childFragmentManager.findFragmentByTag("ProjectInformationDialog") as ProjectInformationDialog
        val shown = AppLauncher.visibleTexts(sheet.requireView())
        // "Not shared" is expected because this project was never shared.
        assertTrue(listOf("Wedding book", "Photo book A4", "Not shared").all { it in shown })
    }

    @Test
    fun reorderingAProductShowsThePartnersLogoAndOpensTheShopPageOfTheReorder() {
        // Giving the user a trading partner id of 77 lets the test check for the request to
        // tradingPartners/77.
        server.addUser(login, PASSWORD, tradingPartnerId = 77)
        val id = server.addOrderedProduct(login, "Calendar 2025")
        openProjects()
        activity.findViewById<TabLayout>(R.id.tabBar).getTabAt(1)!!.select()
        launcher.settle()

        activity.findViewById<View>(R.id.menuButton).performClick()
        launcher.settle()
        val overview = navHost().childFragmentManager.fragments.first()
        clickText((overview.childFragmentManager.findFragmentByTag("OverflowMenuDialog") as OverflowMenuDialog).requireView(), "Reorder")
        // The reorder screen shows the partner's logo for at least three seconds, then opens the
        // shop page of the reorder and closes.
        launcher.settle(80)

        assertTrue(server.calls.any { it.path == "tradingPartners/77" })
        // Reads the intent the reorder started: an ACTION_VIEW whose data URI carries reorder=
        // followed by the product id the server returned.
        val shop = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, shop.action)
        assertTrue(shop.data.toString().contains("reorder=$id"))
        // Once the reorder screen closes, the overview is the current destination again.
        assertEquals(R.id.projectsOverviewFragment, navHost().navController.currentDestination?.id)
    }

    @Test
    fun sharingAProjectAsALinkWithAPasswordReachesTheServer() {
        server.addUser(login, PASSWORD)
        val id = server.addProject(login, "Wedding book")
        openProjects()
        // The view model the project's share sheet uses, scoped to the screen in the nav host (the
        // sheet's ModalBottomSheet loops frames under Robolectric, so its actions go to the view model).
        val sharing = ViewModelProvider(navHost().childFragmentManager.fragments.first(), activity.viewModelFactory)[ProjectSharingViewModel::class.java]
        // The album must be fetched and settled before the password settings are made and share is
        // called.
        sharing.fetchAlbum(id)
        launcher.settle()

        sharing.setPasswordChecked(true)
        sharing.setPasswordInput("guest-pw")
        var refreshed = false
        // The flag shows that share invokes its completion callback once the server has answered.
        sharing.share { refreshed = true }
        launcher.settle()

        assertTrue(server.isProjectShared(id))
        assertEquals("guest-pw", server.projectSharePassword(id))
        assertTrue(refreshed)
    }

    @Test
    fun aProductsMenuOffersSharingAndItsShareSheetsViewModelSharesItWithAPassword() {
        server.addUser(login, PASSWORD)
        val id = server.addOrderedProduct(login, "Calendar 2025")
        openProjects()
        activity.findViewById<TabLayout>(R.id.tabBar).getTabAt(1)!!.select()
        launcher.settle()

        activity.findViewById<View>(R.id.menuButton).performClick()
        launcher.settle()
        val overview = navHost().childFragmentManager.fragments.first()
        val menu = overview.childFragmentManager.findFragmentByTag("OverflowMenuDialog") as OverflowMenuDialog
        // Only checks that the menu offers "Share". The menu is then dismissed and sharing is
        // driven through the view model.
        assertTrue("Share" in AppLauncher.visibleTexts(menu.requireView()))
        menu.dismiss()
        // The product share sheet's view model, scoped to the screen (the sheet's ModalBottomSheet loops
        // frames under Robolectric, so its actions go to the view model).
        val sharing = ViewModelProvider(overview, activity.viewModelFactory)[ProductSharingViewModel::class.java]
        sharing.fetchAlbum(id)
        launcher.settle()
        sharing.setPasswordChecked(true)
        sharing.setPasswordInput("guest-pw")
        sharing.share { }
        launcher.settle()

        assertTrue(server.isProductShared(id))
        assertEquals("guest-pw", server.productSharePassword(id))
    }

    /**
     * Searches depth first and clicks the first TextView whose whole text equals the given text;
     * any() stops at the first hit. If no label matches it returns false, and callers ignore that
     * result, so a missing label only shows up when a later assertion fails.
     */
    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun aProductGroupFilterLeavesOnlyTheProjectsOfThatGroup() {
        server.addUser(login, PASSWORD)
        server.addProject(login, "Book", articleGroupId = 3)
        server.addProject(login, "Poster", articleGroupId = 7)
        openProjects()

        // The toolbar's filter item opens the sheet; its chips are the article groups' names.
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // On the projects tab, the toolbar's editAction item is the filter entry.
        assertTrue(menu.findItem(R.id.editAction).isVisible)
        menu.performIdentifierAction(R.id.editAction, 0)
        launcher.settle()
        // The sheet lives in the overview screen's child fragment manager under the lower-case tag
        // "projectsOverviewFilterDialog". The !! fails the test if the sheet did not open.
        val sheet = navHost().childFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("projectsOverviewFilterDialog")!!
        clickText(sheet.requireView(), "Posters")
        launcher.settle()

        // While a chip is on, the list starts with a FilterBar item, followed only by the matching
        // project.
        assertEquals(listOf("FilterBar", "Poster"), names())
    }

    /** The toolbar's filter item opens the sheet; a tap on a chip turns it on or off. */
    private fun filterSheet(): DialogFragment {
        // This opens the sheet for whichever tab is currently selected.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.editAction, 0)
        launcher.settle()
        return navHost().childFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("projectsOverviewFilterDialog") as DialogFragment
    }

    private fun toggle(sheet: DialogFragment, chip: String) {
        // A second call with the same chip turns it off again.
        clickText(sheet.requireView(), chip)
        launcher.settle()
    }

    @Test
    fun eachTabsFilterOffersItsOwnGroupsAndAChipOnAndOffOnEitherTabLeavesBothListsFull() {
        server.addUser(login, PASSWORD)
        server.addProject(login, "Book", articleGroupId = 3)
        server.addProject(login, "Wall calendar", articleGroupId = 6)
        server.addOrderedProduct(login, "Canvas", articleGroupId = 10)
        server.addOrderedProduct(login, "Prints", articleGroupId = 1)
        openProjects()
        val tabs = activity.findViewById<TabLayout>(R.id.tabBar)
        tabs.getTabAt(1)!!.select()
        launcher.settle()

        val productSheet = filterSheet()
        val chips = AppLauncher.visibleTexts(productSheet.requireView())
        // The chips list is the failure message. The products tab offers its own groups but not
        // the projects' "Photo books".
        assertTrue(chips.toString(), "Wall decor" in chips && "Photo prints" in chips && "Photo books" !in chips)
        toggle(productSheet, "Wall decor")
        assertEquals(listOf("FilterBar", "Canvas"), names())
        toggle(productSheet, "Wall decor")
        productSheet.dismiss()
        // After the chip is turned off and the sheet dismissed, no FilterBar remains and both
        // products are back. They are compared as a set because their order is not fixed.
        assertEquals(setOf("Canvas", "Prints"), names().toSet())

        tabs.getTabAt(0)!!.select()
        launcher.settle()
        // The product tab's filter left the project list untouched.
        assertEquals(setOf("Book", "Wall calendar"), names().toSet())
        val projectSheet = filterSheet()
        toggle(projectSheet, "Calendars")
        assertEquals(listOf("FilterBar", "Wall calendar"), names())
        toggle(projectSheet, "Calendars")
        projectSheet.dismiss()
        tabs.getTabAt(1)!!.select()
        launcher.settle()
        // Toggling a chip on the projects tab does not shrink the product list either.
        assertEquals(setOf("Canvas", "Prints"), names().toSet())
    }
}
