package de.obberix.myphotos

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.transfer.UploadRequest
import app.url.ApiBaseUrl
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import photocloud.PhotoCloudServer
import transfer.TransferParam

/** Uploads a former run left pending start again when the app comes to the foreground. */
@RunWith(ManifestStartRunner::class)
class PendingUploadsTest {

    companion object {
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

    private val launcher = AppLauncher(onboarded = true)
    private val application get() = launcher.context as MainApplication

    /**
     * ProcessLifecycleOwner is one object per JVM, and a former test's activity may have left it
     * started: it is put back to how a new process finds it (no activity started, stop sent), so the
     * launch below brings the app to the foreground as on a device.
     */
    @Before
    fun asANewProcess() {
        val owner = ProcessLifecycleOwner.get()
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        server.addUser("pia@mail.example", "secret-password")
        runBlocking { application.sessionRepository.login("pia@mail.example", "secret-password", null, null, null) }
    }

    /** What a former run left: the upload service was running (its flag set) and [count] uploads wait in Room. */
    private fun formerRun(count: Int, restartFlag: Boolean = true) {
        application.applicationPreferences.restartUploadServiceOnLaunch = restartFlag
        // Room refuses the main thread, as the app's own callers keep off it.
        runBlocking(Dispatchers.IO) {
            application.transferRepository.addTransfers(List(count) {
                TransferParam(UploadRequest.DirectUpload("/sdcard/DCIM/p$it.jpg", "md5-$it", "p$it.jpg", 1000L), null)
            })
        }
    }

    private fun startedUploadService() = shadowOf(application as Application).nextStartedService
        ?.takeIf { it.component?.className == UploadTransferService::class.java.name }

    @Test
    fun aPendingUploadStartsTheUploadServiceWhenTheAppComesToTheForeground() {
        formerRun(1)
        launcher.launch()
        assertEquals(UploadTransferService.UploadServiceAction.START.toString(), startedUploadService()?.action)
        assertFalse(application.applicationPreferences.restartUploadServiceOnLaunch)
    }

    @Test
    fun withNothingPendingNoServiceStarts() {
        formerRun(0)
        launcher.launch()
        assertNull(startedUploadService())
    }

    @Test
    fun withoutTheRestartFlagPendingUploadsWait() {
        formerRun(1, restartFlag = false)
        launcher.launch()
        assertNull(startedUploadService())
    }
}
