/*
 * Launches the whole app under Robolectric through AppLauncher and checks what a person sees. The
 * checks cover onboarding on first start, the gallery's newest-first order with date headers, and
 * a picture added while the gallery is open. They also cover the selection's delete and upload
 * actions, the login screen when logged out, and the review counter. One local PhotoCloudServer
 * serves the class, with its address set as the base-URL property before any test and removed
 * after all. Once the upload test closes it, it stays closed for the rest of the class.
 */
package de.obberix.myphotos

import account.model.Image
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.navigation.fragment.NavHostFragment
import app.upload2.DeleteMediaDialog
import app.upload2.LocalUploadFragment
import de.obberix.myphotos.common.error.ErrorCardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import app.dateheader.HeaderItem
import app.gridspan.SpanSizeAdapter
import app.settings2.SettingsStore
import app.url.ApiBaseUrl
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import java.util.Calendar
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        /** The stand-in server, which the upload sheet's test logs in to and then takes away. */
        private val server = PhotoCloudServer()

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
     * The id of the nav-graph destination shown in the main host, or null when there is none.
     */
    private fun MainActivity.destination(): Int? =
        (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun firstStartLandsOnOnboarding() {
        val activity = AppLauncher(onboarded = false).launch().get()

        assertEquals(R.id.onboardingFragment, activity.destination())
    }

    @Test
    fun onboardingLastPageStoresItsVersionAndMovesOn() {
        val launcher = AppLauncher(onboarded = false)
        val activity = launcher.launch().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Jumps straight to the last onboarding page, which holds the button clicked below.
        pager.currentItem = pager.adapter!!.count - 1
        launcher.settle()

        activity.findViewById<android.view.View>(R.id.btnVisitWithoutAuth).performClick()
        launcher.settle()

        assertEquals(0, SettingsStore(activity).onboardingVersion)
        assertEquals(R.id.local_media_list_fragment, activity.destination())
    }

    @Test
    fun galleryListsThePicturesNewestFirstUnderTheirDateHeaders() {
        val launcher = AppLauncher(onboarded = true)
        val day = 24 * 60 * 60 * 1000L
        // Noon today, so subtracting whole days keeps each time on a distinct calendar day
        // whatever the current hour.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis
        // Added out of order (two days ago, today, yesterday), so the newest-first check shows the
        // gallery sorts them.
        val taken = listOf(noon - 2 * day, noon, noon - day)
        taken.forEachIndexed { index, time -> launcher.addPicture(picture(index), time) }

        val activity = launcher.launch().get()
        launcher.settle(40)

        assertEquals(R.id.local_media_list_fragment, activity.destination())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (list.adapter as SpanSizeAdapter).currentList
        val media = items.filterIsInstance<Image>()
        // The expected order is descending capture time: today, yesterday, two days ago.
        assertEquals(taken.sortedDescending(), media.map { it.metadata.tsCreated })
        // Each picture was taken on another day, so each has its own header right before it.
        assertEquals(6, items.size)
        items.chunked(2).forEach { (header, image) ->
            assertTrue(header is HeaderItem)
            assertTrue(image is Image)
        }
    }

    @Test
    fun aPictureTakenWhileTheGalleryIsOpenShowsOnceMediaStoreReportsTheChange() {
        val launcher = AppLauncher(onboarded = true)
        // The first picture is a minute old, so the one added later is clearly the newer.
        launcher.addPicture(picture(0), System.currentTimeMillis() - 60_000)
        val activity = launcher.launch().get()
        launcher.settle(40)

        launcher.addPicture(picture(1), System.currentTimeMillis())
        // The second picture is added after launch, and the list is then polled until it shows up.
        launcher.mediaStoreChanged()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A lambda, so each call reads the adapter's current list afresh.
        val images = { (list.adapter as SpanSizeAdapter).currentList.filterIsInstance<Image>().size }
        // The work chain runs on WorkManager's threads: a busy machine needs longer.
        repeat(100) { if (images() < 2) launcher.settle(5) }
        assertEquals(2, images())
    }

    /**
     * The gallery's selection: "Delete" asks to delete, "Upload" opens the upload sheet;
     * with the server gone, the sheet shows the error's message.
     */
    @Test
    fun theSelectionsDeleteAsksAndItsUploadOpensTheSheetThatShowsItsError() {
        // Registers the account on the server so the login below succeeds.
        server.addUser("anna@mail.example", "secret-password")
        val launcher = AppLauncher(onboarded = true)
        launcher.addPicture(picture(0))
        val activity = launcher.launch().get()
        launcher.logIn(activity, "anna@mail.example", "secret-password")
        // Returns to the gallery through the drawer menu after logging in.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.local_media_list_fragment, 0)
        launcher.settle(40)
        // Enters selection mode from the toolbar; the thumbnail at adapter position 1, right after
        // the date header at 0, is then selected.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.selectMedia, 0)
        launcher.settle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()
        // The fragment the nav host now shows; the dialog and the sheet are looked for among its
        // child fragments.
        val gallery = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.single()
        // Looks an item up by title in the window's view tree at each call.
        fun item(title: String) = activity.menuItem(title)

        item("Delete").performClick()
        launcher.settle()
        val ask = gallery.childFragmentManager.fragments.filterIsInstance<DeleteMediaDialog>().single()
        // Dismissed without confirming, so no picture is deleted before the upload step.
        ask.dismiss()
        launcher.settle()

        // With the server closed, the upload sheet's requests fail, so its error card should
        // appear.
        server.close()
        item("Upload").performClick()
        launcher.settle(40)
        val sheet = gallery.childFragmentManager.fragments.filterIsInstance<LocalUploadFragment>().single()
        val card = sheet.requireView().findViewById<ErrorCardView>(R.id.error_card)
        assertEquals(View.VISIBLE, card.visibility)
        // Passes the card's texts as the failure message and requires at least one visible text on
        // the card.
        assertTrue(AppLauncher.visibleTexts(card).toString(), AppLauncher.visibleTexts(card).isNotEmpty())
    }

    /** The action mode's item titled [title], as the toolbar shows it. */
    private fun MainActivity.menuItem(title: String): View {
        // Walks the view tree depth-first, collecting every ActionMenuItemView; single() then
        // fails if no item or several items carry the title.
        fun find(view: View): List<ActionMenuItemView> = when (view) {
            is ActionMenuItemView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        return find(window.decorView).single { it.itemData.title == title }
    }

    @Test
    fun theSelectionsUploadOpensTheLoginForAPersonNotLoggedIn() {
        val launcher = AppLauncher(onboarded = true)
        launcher.addPicture(picture(0))
        val activity = launcher.launch().get()
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.selectMedia, 0)
        launcher.settle()
        // Same selection steps as above but without logging in, so Upload must lead to the login
        // screen.
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()
        activity.menuItem("Upload").performClick()
        launcher.settle()
        assertEquals(R.id.loginFragment, activity.destination())
    }

    /**
     * A small 40 by 30 JPEG at quality 90 in a new temp file whose name carries the index.
     */
    private fun picture(index: Int): File {
        val file = File.createTempFile("picture-$index", ".jpg")
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** The review prompt: from the fifth counted launch the shell asks Play for the review and counts again from 0. */
    @Test
    fun theReviewIsAskedForOnceTheLaunchCountReachesFive() {
        val launcher = AppLauncher(onboarded = true)
        val settings = SettingsStore(launcher.context)
        settings.inAppReviewCounter = 4
        launcher.launch().get()
        launcher.settle()
        // Stays at 4: below five no review is asked for, and this launch leaves the stored count
        // unchanged.
        assertEquals(4, settings.inAppReviewCounter)

        // At 5 the review is due, and the counter goes back to 0.
        settings.inAppReviewCounter = 5
        launcher.launch().get()
        launcher.settle()
        assertEquals(0, settings.inAppReviewCounter)
    }
}
