/*
 * Checks the network stack against a local PhotoCloudServer. An expired session is renewed by
 * exactly one refresh, and the new session id reaches later requests and the account store. An
 * HTTP 507 answer maps to AppError.NotEnoughSpace. Each test instance starts its own server with
 * one user and one photo, points the base-URL system property at it, and clears both afterwards.
 */
package app.di

import android.content.Context
import app.account2.AccountManagerStore
import app.account2.SessionRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.login.CldIdRouteAuthenticator
import app.url.ApiBaseUrl
import java.io.ByteArrayOutputStream
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import de.obberix.myphotos.testing.ManifestStartRunner
import org.robolectric.RuntimeEnvironment
import photocloud.PhotoCloudServer
import retrofit2.HttpException
import retrofit2.Response

/**
 * The app's network stack (ApiModule with CldIdRouteAuthenticator, SessionRepository,
 * AccountManagerStore) against the stand-in server of stubs/, reached through the base-URL setting.
 */
@RunWith(ManifestStartRunner::class)
class ApiModuleTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = PhotoCloudServer().start()
    private lateinit var api: ApiModule
    private lateinit var sessions: SessionRepository

    @Before
    fun setUp() {
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        server.addUser(LOGIN, PASSWORD)
        server.addPhoto(LOGIN, "beach.jpg", jpeg(640, 480))
        // The provider reads sessions only when called, so ApiModule and the authenticator can be
        // built before sessions is assigned below; calling it before then would hit the unset
        // lateinit.
        val provider = Provider { sessions }
        api = ApiModule(ApiBaseUrl.init(context), provider, "test-client", "test", CldIdRouteAuthenticator(provider))
        sessions = SessionRepository(api.accountService, "Robolectric", AccountManagerStore(context))
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(ApiBaseUrl.PROPERTY)
    }

    @Test
    fun anExpiredSessionIsRefreshedOnce() = runBlocking {
        val expired = sessions.login(LOGIN, PASSWORD, null, null, null)
        server.expireSessions(LOGIN)

        api.photoService.fetchAllPhotos()

        val renewed = sessions.currentSession()!!
        assertNotEquals(expired.id, renewed.id)
        // The refresh token survives the renewal; only the session id changes.
        assertEquals(expired.refreshToken, renewed.refreshToken)
        // drop(1) leaves out the first POST to account/session, the login, so the count is of
        // refreshes alone.
        val refreshes = server.calls.filter { it.method == "POST" && it.path == "account/session" }.drop(1)
        assertEquals(1, refreshes.size)
        // The last request must carry the renewed id in its cldId header, which shows the retried
        // call used the new session.
        assertEquals(renewed.id, server.calls.last().header("cldId"))
        assertEquals(renewed.id, AccountManagerStore(context).getSession()!!.id)
    }

    @Test
    fun aFullStorageAnswerMapsToTheStorageDialogsError() {
        // The 507 response has an empty body, so only the status code drives the mapping.
        val full = HttpException(Response.error<Any>(507, "".toResponseBody()))

        assertEquals(AppError.NotEnoughSpace(), full.fromThrowable())
    }

    private fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }.toByteArray()

    private companion object {
        const val LOGIN = "anna@mail.example"
        const val PASSWORD = "secret-password"
    }
}
