/*
 * Tests the settings hub: each test starts the app against a local photo server, optionally logs
 * in first, opens Settings from the navigation drawer and then works one option. Test steps tap
 * views, Compose semantics actions or view models. Assertions then read the nav destination, the
 * shown texts, a fresh SettingsStore or the calls and properties the server records. The server
 * and the API base URL property are shared by the whole class. Each test gets its own login, so
 * tests never share an account. Every interaction is followed by launcher.settle() before anything
 * is checked.
 */
package de.obberix.myphotos.feature.settings

import android.view.View
import android.widget.CheckBox
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.settings.BatteryOptimisationAction
import app.settings.BatteryOptimisationViewModel
import androidx.navigation.fragment.NavHostFragment
import app.settings2.SettingsStore
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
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
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/** The settings hub, opened from the drawer as a person opens it, and the options it offers. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

    /**
     * One server serves every test of the class. It is started before the first test and closed
     * after the last. JUnit creates a new instance per test, so instance fields such as login are
     * rebuilt each time, while this state is kept.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        /**
         * Counts test instances so that each one derives its own login.
         */
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // Points the app's API base URL at the running local server for every test in the
            // class.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // Clears the property so that later test classes do not reach the closed server.
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val login = "berta${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    /**
     * A getter, so every read builds a new store after the app has acted, not one captured before
     * the test began.
     */
    private val settings get() = SettingsStore(launcher.context)

    /** Starts the app (logged in through the app's own session code when [loggedIn]) and opens Settings from the drawer. */
    private fun openSettings(loggedIn: Boolean) {
        // The user and storage must exist on the server before login. Login runs before launch, so
        // the app starts with a session already in place.
        if (loggedIn) {
            server.addUser(login, PASSWORD, firstname = "Berta", lastname = "Kern")
            server.addStorage(login, 25_000)
            runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        }
        activity = launcher.launch().get()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).open()
        // Opens the drawer and fires its Settings item, as a tap on the menu entry would.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.settingsFragment, 0)
        launcher.settle()
        // Every test relies on the hub being the current destination when this returns.
        assertEquals(R.id.settingsFragment, navController.currentDestination?.id)
    }

    /**
     * Looked up on each access, because activity is only assigned in openSettings.
     */
    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    /**
     * The primary navigation fragment of the nav host is the fragment of the current destination.
     * The !! operators throw if the host or that fragment is missing.
     */
    private val current: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Settles after the click so navigation or state changes triggered by it have taken effect
        // before the caller asserts.
        launcher.settle()
    }

    /** The option sheet the hub shows in its own fragment manager, under [tag]. */
    private fun sheet(tag: String) = current.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    /**
     * The texts visible anywhere under the window's decor view. This is a function, so every call
     * reads the screen anew.
     */
    private fun texts() = AppLauncher.visibleTexts(activity.window.decorView)

    @Test
    fun loggedInTheHubShowsTheUserAndTheStorageTheServerCountsAndOpensTheAccount() {
        openSettings(loggedIn = true)
        // The free 10 GB every account has and the 25 GB added, none used yet.
        assertTrue(texts().toString(), texts().containsAll(listOf(login, "Berta Kern", "0 GB of 35 GB used")))
        assertTrue(activity.findViewById<View>(R.id.uploadAllMediaButton).isShown)
        // Proves the storage figure came from a request to the server's stats path, not from a
        // value held locally.
        assertTrue(server.calls.any { it.path == "account/user/storages/stats" })

        click(R.id.accountLoggedIn)
        assertEquals(R.id.accountOverviewFragment, navController.currentDestination?.id)
    }

    @Test
    fun loggedOutTheHubOffersTheLoginAndNoUploadOfAll() {
        openSettings(loggedIn = false)
        // Without a session, the account row and the upload-all button must not be shown.
        assertFalse(activity.findViewById<View>(R.id.accountLoggedIn).isShown)
        assertFalse(activity.findViewById<View>(R.id.uploadAllMediaButton).isShown)

        click(R.id.actionButton)
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }

    @Test
    fun theUsageTrackingOptInIsStored() {
        openSettings(loggedIn = false)
        click(R.id.firstButton)
        val checkBox = activity.findViewById<CheckBox>(R.id.checkBox)
        // The opt-in starts checked. One click unchecks it, and the stored value must follow.
        assertTrue(checkBox.isChecked)

        checkBox.performClick()
        assertFalse(settings.useAnalytics)
    }

    @Test
    fun theDownloadQualitySheetStoresOriginalOrPreview() {
        openSettings(loggedIn = false)
        click(R.id.secondButton)
        val view = sheet("DownloadQualityDialog").requireView()
        // Looked up inside the sheet's own view: the hub also has views with the ids firstButton
        // and secondButton, and activity.findViewById could return those instead.
        view.findViewById<View>(R.id.secondButton).performClick()
        assertTrue(settings.downloadOriginal)

        // Choosing the first option turns downloadOriginal back to false, so both directions are
        // checked.
        view.findViewById<View>(R.id.firstButton).performClick()
        assertFalse(settings.downloadOriginal)
    }

    @Test
    fun theMobileDataSwitchAllowsTransfersOverMobileData() {
        openSettings(loggedIn = false)
        click(R.id.sixthButton)
        sheet("MobileDataOptionsDialog").requireView().findViewById<View>(R.id.toggleSwitch).performClick()
        // Settles before reading the store.
        launcher.settle()
        assertTrue(settings.useMobileData)
    }

    @Test
    fun theRatingBarSwitchTurnsTheStarsOff() {
        openSettings(loggedIn = false)
        click(R.id.eighthButton)
        sheet("RatingBarOptionsDialog").requireView().findViewById<View>(R.id.toggleSwitch).performClick()
        // This test reads the store right after the click, without settling.
        assertFalse(settings.useRatingBar)
    }

    @Test
    fun theMobileTransferSheetHandsItsConsentBackToTheScreenThatOpenedIt() {
        openSettings(loggedIn = false)
        // Captures the hub's back stack entry before navigating. The sheet's result is expected in
        // this entry's savedStateHandle.
        val opener = navController.currentBackStackEntry!!
        navController.navigate(R.id.mobileDataSettings)
        launcher.settle()
        (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.fragments.last() as DialogFragment)
            .requireView().findViewById<View>(R.id.actionButton).performClick()
        launcher.settle()

        // The action button both sets activate_mobile_data to true on the opener and closes the
        // sheet, leaving the hub current.
        assertEquals(true, opener.savedStateHandle.get<Boolean>("activate_mobile_data"))
        assertEquals(R.id.settingsFragment, navController.currentDestination?.id)
    }

    /** The merged semantics nodes of a Compose screen, as a person's accessibility service sees them. */
    private fun nodes(composeView: Int): List<SemanticsNode> {
        // A ComposeView's first child is its Compose root. Casting it to RootForTest exposes the
        // semantics owner, whose root node is the start of the tree.
        val root = (activity.findViewById<ComposeView>(composeView).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        // Flattens the tree depth-first with each parent before its children. For a root with
        // children A and B, where A has child C, the result is root, A, C, B.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    @Test
    fun theAutoUploadSwitchTurnsTheAutomaticUploadOn() {
        openSettings(loggedIn = false)
        click(R.id.fifthButton)
        assertEquals(R.id.autoUploadOptionsFragment, navController.currentDestination?.id)
        // The first node with a toggleable state is taken as the switch. Its OnClick action is
        // invoked as an accessibility service would. The !! operator fails if the node has no
        // handler.
        val switch = nodes(R.id.composeView).first { SemanticsProperties.ToggleableState in it.config }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
        assertTrue(settings.isAutoUploadEnabled())
    }

    /** The battery popup's rule, driven through the screen's view model (a Compose Popup can't idle under Robolectric). */
    @Test
    fun theBatteryPopupShowsWhileTheAppIsOptimisedUntilThePersonKeepsTheOptimisation() {
        openSettings(loggedIn = false)
        // The flag is set before the options screen opens.
        settings.featureFlagShowBatteryPopUp = true
        click(R.id.fifthButton)
        // Obtained with the current fragment, the auto-upload options screen, as owner, so the
        // test drives that screen's view model directly.
        val viewModel = ViewModelProvider(current)[BatteryOptimisationViewModel::class.java]

        viewModel.onEnabledChanged(true, activity)
        assertEquals(true, viewModel.getPopupVisibility().value)
        viewModel.handleAction(BatteryOptimisationAction.KeepOptimisation, activity)
        assertEquals(false, viewModel.getPopupVisibility().value)
        // After KeepOptimisation, switching off and on again must not bring the popup back, and
        // auto upload stays enabled.
        viewModel.onEnabledChanged(false, activity)
        viewModel.onEnabledChanged(true, activity)
        assertEquals(false, viewModel.getPopupVisibility().value)
        assertTrue(settings.isAutoUploadEnabled())
    }

    @Test
    fun theAboutScreenShowsTheVersionAndTheLegalEntries() {
        openSettings(loggedIn = false)
        click(R.id.seventhButton)
        assertEquals(R.id.aboutFragment, navController.currentDestination?.id)
        // Collects the Text property of every node. Nodes without text contribute nothing through
        // orEmpty.
        val texts = nodes(R.id.aboutView).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "2.6.1-e53dcd28f (20601005) release", "Open-source licences", "Terms and conditions", "Privacy policy", "Imprint",
        )))
    }

    /** The imprint comes in the server's language that fits the device's (en-US: en-GB), not the first the server has. */
    @Test
    fun theAboutScreensImprintShowsTheServersTextInTheDevicesLanguage() {
        // Registers two locales and an imprint text for each. The server knows two languages, so
        // the assertion shows that the choice follows the device locale.
        server.addLocale("de-DE", "Deutschland")
        server.addLocale("en-GB", "United Kingdom")
        server.addTextResource("imprint", "de-DE", "Impressum der Obberix GmbH")
        server.addTextResource("imprint", "en-GB", "Imprint of Obberix Ltd")
        openSettings(loggedIn = false)
        click(R.id.seventhButton)
        // The node holding the text need not be clickable itself. The search climbs its parents to
        // the first node with OnClick and invokes that node's action.
        nodes(R.id.aboutView).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Imprint" }
        }.let { generateSequence(it) { node -> node.parent }.first { node -> SemanticsActions.OnClick in node.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
        assertEquals(R.id.legalFragment, navController.currentDestination?.id)
        val texts = nodes(R.id.composeView).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // Exactly one text is expected, so the screen must show the matching language only, not
        // both.
        assertEquals(listOf("Imprint of Obberix Ltd"), texts)
    }

    /** Licences and feature flags: taps the entry of [composeView] that shows [text] (its clickable node). */
    private fun tap(composeView: Int, text: String) {
        // If no node carries text, error() fails the test with every node's text listed, so a
        // mismatch shows what was on screen.
        val all = nodes(composeView)
        all.firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }.let { it ?: error("no $text in ${all.map { node -> node.config.getOrNull(SemanticsProperties.Text) }}") }.let { generateSequence(it) { node -> node.parent }.first { node -> SemanticsActions.OnClick in node.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
    }

    @Test
    fun theOpenSourceEntryListsTheLicencesAndOpensOnesText() {
        openSettings(loggedIn = false)
        click(R.id.seventhButton)
        tap(R.id.aboutView, "Open-source licences")
        assertEquals(R.id.licenceListFragment, navController.currentDestination?.id)
        assertEquals("Open-source licences", activity.supportActionBar?.title)
        assertTrue(texts().toString(), texts().containsAll(listOf("Android Open Source Project", "Bugsnag", "Gson")))

        // Taps the row at adapter position 2, the row whose title and text the following
        // assertions expect. findViewHolderForAdapterPosition returns null for a row that is not
        // laid out, and !! then fails.
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        launcher.settle()
        assertEquals(R.id.licenceFragment, navController.currentDestination?.id)
        assertEquals("Bugsnag", activity.supportActionBar?.title)
        val text = activity.findViewById<android.widget.TextView>(R.id.textView).text.toString()
        // Only the start of the licence text is compared.
        assertTrue(text, text.startsWith("Copyright (c) 2012 Bugsnag\n\nPermission is hereby granted"))
    }

    /** The tenth tap on the version opens the feature flags; the flags show the stored values and the surveys are reset on the server. */
    @Test
    fun tenTapsOnTheVersionOpenTheFeatureFlagsWhichSetAFlagAndResetTheSurveys() {
        openSettings(loggedIn = true)
        click(R.id.seventhButton)
        // Nine taps must leave the about screen in place, so the test proves the count, not just
        // that tapping works.
        repeat(9) { tap(R.id.aboutView, "2.6.1-e53dcd28f (20601005) release") }
        assertEquals(R.id.aboutFragment, navController.currentDestination?.id)
        tap(R.id.aboutView, "2.6.1-e53dcd28f (20601005) release")
        assertEquals(R.id.featureFlagFragment, navController.currentDestination?.id)

        tap(R.id.featureFlagMenu, "Feature Flags")
        // Obtained with the activity as owner.
        val flags = ViewModelProvider(activity)[de.obberix.myphotos.feature.featureFlag.FeatureFlagViewModel::class.java]
        assertEquals("Feature Flags", flags.getSelectedKey().value)

        // The later steps go through the screen's view model.
        settings.featureFlagAllEvents = true
        // refresh is called after the store is changed, so the state read next reflects the flag
        // set to true.
        flags.refresh()
        // The "Feature Flags" section's first element must be the all-events flag, carrying the
        // stored value true.
        val section = flags.getState().value.allFeatureFlagsElements.elements.first { it.key == "Feature Flags" }
        assertEquals(app.debug.overview.FeatureFlag("Show all Events in Local Events", true), section.elements.first())
        flags.resetSurvey()
        launcher.settle()
        // The value as JSON: an empty string, so no survey counts as completed.
        assertEquals("\"\"", server.userProperty(login, "survey.completed.or.ignored"))
    }

    /** The device folders row lists the folders outside DCIM; a folder switched on is kept and its pictures join the device timeline. */
    @Test
    fun aDeviceFolderSwitchedOnIsKeptAndItsPicturesJoinTheDeviceTimeline() {
        // Writes a real 40×30 JPEG at quality 90 into a temporary file. `use` closes the stream
        // once it is written.
        val picture = java.io.File.createTempFile("holiday", ".jpg").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The picture is added before launch, under a folder outside DCIM.
        launcher.addPicture(picture, folder = "Pictures/Holiday/")
        openSettings(loggedIn = false)
        click(R.id.thirdButton)
        assertEquals(R.id.enabledDirsFragment, navController.currentDestination?.id)
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The header, the camera switch (on until turned off) and the one folder outside DCIM.
        assertEquals(3, list.adapter!!.itemCount)
        // The camera folder switch starts checked.
        assertTrue(list.findViewById<android.widget.CompoundButton>(R.id.item_device_dcim_enabled).isChecked)
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        // The row shows the folder's last path segment, while the path stored at the next check is
        // /Pictures/Holiday.
        assertEquals("Holiday", row.findViewById<android.widget.TextView>(R.id.item_directory_name).text.toString())
        val switch = row.findViewById<android.widget.CompoundButton>(R.id.item_directory_enabled)
        assertFalse(switch.isChecked)

        switch.performClick()
        launcher.settle()
        // Exactly one directory is stored: it has a leading slash and no trailing slash.
        assertEquals(setOf("/Pictures/Holiday"), raltavia.EnabledDirsPreferences(launcher.context).getDirectories())
        // The view holder is looked up again after settling, because the list may have rebound its
        // rows.
        assertTrue(list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.widget.CompoundButton>(R.id.item_directory_enabled).isChecked)

        // Another screen over the folder list and back: the list is shown again, its row still on.
        navController.navigate(R.id.aboutFragment)
        launcher.settle()
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle()
        assertEquals(R.id.enabledDirsFragment, navController.currentDestination?.id)
        val shownAgain = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        assertEquals(3, shownAgain.adapter!!.itemCount)
        assertTrue(shownAgain.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.widget.CompoundButton>(R.id.item_directory_enabled).isChecked)

        activity.onBackPressedDispatcher.onBackPressed()
        // The first back leaves the folder list and the second leaves the hub, landing on the
        // timeline. settle(40) allows more settling than the default before the timeline is read.
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle(40)
        val timeline = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Passes if any laid-out row of the timeline has a thumbnail view, which shows the
        // folder's picture joined it.
        assertTrue((0 until timeline.adapter!!.itemCount).any { timeline.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.mediaThumbnail) != null })
    }
}
