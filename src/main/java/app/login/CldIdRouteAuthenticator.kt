package app.login

import app.account2.SessionRepository
import app.auth.errors.LoginFailure
import app.auth.errors.toLoginFailure
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class CldIdRouteAuthenticator(private val sessionRepository: Provider<SessionRepository>) : Authenticator {

    /**
     * OkHttp calls this on an authentication challenge; runBlocking blocks that network thread
     * until the refresh completes.
     */
    override fun authenticate(route: Route?, response: Response): Request? = runBlocking {
        val session = sessionRepository.get().currentSession()

        // if there is no refreshToken to call the refresh endpoint, there is nothing we can do
        if (session?.refreshToken == null) return@runBlocking null

        try {
            sessionRepository.get().refreshSession(session)
        } catch (it: RuntimeException) {
            // if refreshToken could not be used to get new cldId, release refreshToken
            val failure = it.toLoginFailure()
            // Only token or invalid-login failures clear the session; other failures leave it as
            // it was.
            if (failure is LoginFailure.TokenExpired || failure is LoginFailure.InvalidLogin) {
                sessionRepository.get().clearSession()
            }
        }

        // the cldId now changed, so try to apply it to the call
        val cldId = sessionRepository.get().currentSession()?.let {
            if (it.id != null) it.id else null
        }

        // Returning null tells OkHttp to give up and deliver the failing response.
        cldId?.let {
            response.request.newBuilder().header("cldId", it).build()
        }
    }

    companion object
}
