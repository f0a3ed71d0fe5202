package de.obberix.myphotos

import account.model.Image
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.dateheader.HeaderItem
import app.gridspan.SpanSizeAdapter
import app.settings2.SettingsStore
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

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
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis
        val taken = listOf(noon - 2 * day, noon, noon - day)
        taken.forEachIndexed { index, time -> launcher.addPicture(picture(index), time) }

        val activity = launcher.launch().get()
        launcher.settle(40)

        assertEquals(R.id.local_media_list_fragment, activity.destination())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (list.adapter as SpanSizeAdapter).currentList
        val media = items.filterIsInstance<Image>()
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
        launcher.addPicture(picture(0), System.currentTimeMillis() - 60_000)
        val activity = launcher.launch().get()
        launcher.settle(40)

        launcher.addPicture(picture(1), System.currentTimeMillis())
        launcher.mediaStoreChanged()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val images = { (list.adapter as SpanSizeAdapter).currentList.filterIsInstance<Image>().size }
        // The work chain runs on WorkManager's threads: a busy machine needs longer.
        repeat(100) { if (images() < 2) launcher.settle(5) }
        assertEquals(2, images())
    }

    private fun picture(index: Int): File {
        val file = File.createTempFile("picture-$index", ".jpg")
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** The review prompt (issue 19, item 2): from the fifth counted launch the shell asks Play for the review and counts again from 0. */
    @Test
    fun theReviewIsAskedForOnceTheLaunchCountReachesFive() {
        val launcher = AppLauncher(onboarded = true)
        val settings = SettingsStore(launcher.context)
        settings.inAppReviewCounter = 4
        launcher.launch().get()
        launcher.settle()
        assertEquals(4, settings.inAppReviewCounter)

        settings.inAppReviewCounter = 5
        launcher.launch().get()
        launcher.settle()
        assertEquals(0, settings.inAppReviewCounter)
    }
}
