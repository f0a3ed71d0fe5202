/*
 * Tests the profile picture screen reached from the account overview against a PhotoCloudServer
 * started once per class. openPictureScreen creates a fresh user and logs it in through the
 * session repository. It then launches MainActivity and clicks through to the picture screen.
 * takePhoto answers the camera intent the way a camera app would: it writes a JPEG into the single
 * file under cacheDir/profile and returns RESULT_OK. The crop menu item then uploads the picture.
 * The server's hasProfilePhoto flag and the remove button's enabled state are checked after the
 * upload and again after removal.
 */
package de.obberix.myphotos.feature.account

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.url.ApiBaseUrl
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import photocloud.PhotoCloudServer
import java.io.File

/** The profile picture screen from the account overview: a photo taken, cropped and uploaded, and removing it. */
@RunWith(ManifestStartRunner::class)
class ProfilePictureTest {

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

    private val login = "paula${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    private fun openPictureScreen() {
        server.addUser(login, PASSWORD)
        // Logs in before launch, so the app opens with a session and the overview's entries act
        // for this user.
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        navController.navigate(R.id.accountOverviewFragment)
        launcher.settle()
        click(activity.findViewById(R.id.accountPictureEntry))
        // Fails at this point if the picture entry did not open the profile picture screen.
        assertEquals(R.id.accountProfilePictureFragment, navController.currentDestination?.id)
    }

    private fun click(view: View) {
        view.performClick()
        launcher.settle()
    }

    /** Takes a photo as the camera app would: writes a picture into the file the app handed over. */
    private fun takePhoto() {
        click(activity.findViewById(R.id.changeButton))
        click(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.takePhotoView))
        // The camera intent the app started for a result; its action must be image capture.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // The app must have created exactly one file under cacheDir/profile before starting the
        // camera; single() fails otherwise, and the picture is written into that file.
        val file = File(activity.cacheDir, "profile").listFiles()!!.single()
        // A 600 by 400 bitmap filled with one colour, written as JPEG at quality 90.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
            .compress(Bitmap.CompressFormat.JPEG, 90, file.outputStream())
        // Returns RESULT_OK with no data intent. The picture reaches the app only through the file
        // written above.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        launcher.settle(60)
    }

    @Test
    fun aTakenPhotoIsCroppedAndBecomesTheProfilePictureOnTheServer() {
        openPictureScreen()
        // Before any picture exists, the remove button is disabled.
        assertFalse(activity.findViewById<View>(R.id.removeButton).isEnabled)

        takePhoto()
        // The taken photo opens the cropping screen first.
        assertEquals(R.id.croppingFragment, navController.currentDestination?.id)
        shadowOf(activity).clickMenuItem(R.id.menu_crop)
        launcher.settle(60)

        // After the crop, the server reports a profile photo, the app is back on the picture
        // screen, and removing is enabled.
        assertEquals(true, server.account(login)!!["hasProfilePhoto"])
        assertEquals(R.id.accountProfilePictureFragment, navController.currentDestination?.id)
        assertTrue(activity.findViewById<View>(R.id.removeButton).isEnabled)
    }

    @Test
    fun removingThePictureDeletesItOnTheServer() {
        openPictureScreen()
        takePhoto()
        shadowOf(activity).clickMenuItem(R.id.menu_crop)
        launcher.settle(60)

        click(activity.findViewById(R.id.removeButton))
        // The remove button opens a confirmation dialog destination; clicking its labelView
        // confirms.
        assertEquals(R.id.profilePictureRemoveDialog, navController.currentDestination?.id)
        click(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.labelView))

        // The server's flag turns false, and the remove button is disabled again.
        assertEquals(false, server.account(login)!!["hasProfilePhoto"])
        assertFalse(activity.findViewById<View>(R.id.removeButton).isEnabled)
    }
}
