package app.login

import android.content.Context
import app.account2.AccountManagerStore
import app.account2.SessionRepository
import app.auth.errors.LoginFailure
import app.auth.errors.toLoginFailure
import app.di.ApiModule
import app.url.ApiBaseUrl
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import de.obberix.myphotos.testing.ManifestStartRunner
import org.robolectric.RuntimeEnvironment
import photocloud.PhotoCloudServer
import retrofit2.HttpException

/**
 * The session renewal and the login errors through the app's stack against the stand-in server
 * of stubs/.
 */
@RunWith(ManifestStartRunner::class)
class CldIdRouteAuthenticatorTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = PhotoCloudServer().start()
    private lateinit var api: ApiModule
    private lateinit var sessions: SessionRepository

    @Before
    fun setUp() {
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        server.addUser(LOGIN, PASSWORD)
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
        assertEquals(expired.refreshToken, renewed.refreshToken)
        val refreshes = server.calls.filter { it.method == "POST" && it.path == "account/session" }.drop(1)
        assertEquals(1, refreshes.size)
        assertEquals(renewed.id, server.calls.last().header("cldId"))
        assertEquals(renewed.id, AccountManagerStore(context).getSession()!!.id)
    }

    @Test
    fun aWrongPasswordSurfacesLoginFailureInvalidLogin() = runBlocking {
        try {
            sessions.login(LOGIN, "not-the-password", null, null, null)
            fail("a wrong password must fail")
        } catch (e: HttpException) {
            assertTrue(e.toLoginFailure() is LoginFailure.InvalidLogin)
        }
    }

    private companion object {
        const val LOGIN = "anna@mail.example"
        const val PASSWORD = "secret-password"
    }
}
