/*
 * Keeps the current account session in an AccountStore and turns AccountService calls for login,
 * refresh, secure session and logout into stored sessions. No session is cached here: every read
 * goes back to the store, and every write goes through updateSession, which saves first and then
 * calls the session listeners. clearSession and updateUser then notify their own listener groups.
 * The copy-on-write lists let listeners be added or removed while a notification loop runs, and
 * that loop keeps iterating its old snapshot.
 */
package app.account2

import account.model.Session
import account.model.UserProfile
import account.model.toSession
import de.obberix.myphotos.client.account.AccountService
import de.obberix.myphotos.client.account.CreateSessionRequest
import de.obberix.myphotos.client.account.createSecureSession
import java.util.concurrent.CopyOnWriteArrayList

class SessionRepository(
    private val accountService: AccountService,
    private val deviceName: String,
    private val sessionStore: AccountStore,
) {

    private val logoutListeners = CopyOnWriteArrayList<() -> Unit>()
    /**
     * Each entry pairs a listener with the id handed back by addSessionListener, but removal
     * matches on the listener and ignores the id.
     */
    private val sessionListeners = CopyOnWriteArrayList<Pair<Int, (session: Session?) -> Unit>>()
    private val userListeners = CopyOnWriteArrayList<(UserProfile) -> Unit>()

    private fun getSession(): Session? = sessionStore.getSession()

    /**
     * The list allows duplicates, so the same lambda added twice is invoked twice per logout.
     */
    fun addLogoutListener(listener: () -> Unit) = logoutListeners.add(listener)

    fun addSessionListener(listener: (session: Session?) -> Unit): Int {
        val id = if (sessionListeners.size > 0) sessionListeners.last().first else 0
        sessionListeners.add(id to listener)
        return id
    }

    /**
     * Compares lambdas with ==, so only the same instance that was registered matches, and every
     * pair holding it is removed.
     */
    fun removeSessionListener(listener: (session: Session?) -> Unit) = sessionListeners.removeAll { it.second == listener }

    fun addUserListener(listener: (UserProfile) -> Unit): Boolean {
        return userListeners.add(listener)
    }

    fun getCurrentSession(): Session? {
        return getSession()
    }

    fun currentSession(): Session? = getSession()

    fun hasSession(): Boolean = getSession() != null

    /**
     * Session listeners receive null before any logout listener runs.
     */
    fun clearSession() {
        updateSession(null)
        logoutListeners.forEach { it.invoke() }
    }

    /**
     * Any exception from accountService propagates before updateSession, so the stored session
     * stays unchanged on failure.
     */
    suspend fun createSession(
        createSessionRequest: CreateSessionRequest
    ): Session {
        val response = accountService.createSession(createSessionRequest)
        val session = response.toSession().let {
            // A refresh request keeps its own refresh token: the token in the request replaces
            // whatever toSession produced.
            if (createSessionRequest.refreshToken != null) {
                it.copy(refreshToken = createSessionRequest.refreshToken)
            } else {
                it
            }
        }

        updateSession(session)

        return session
    }

    /**
     * Sets no refreshToken in the request, so the stored session keeps the token that toSession
     * takes from the response.
     */
    suspend fun login(
        login: String, password: String,
        secondFactor: String?,
        acceptsMyphotosTermsVersion: Int?,
        acceptsMyphotosPrivacyVersion: Int?,
    ): Session =
        createSession(
            CreateSessionRequest(
                login = login,
                password = password,
                deviceName = deviceName,
                createRefreshToken = true,
                secondFactor = secondFactor,
                acceptsMyphotosTermsVersion = acceptsMyphotosTermsVersion,
                acceptsMyphotosPrivacyVersion = acceptsMyphotosPrivacyVersion
            )
        )

    suspend fun logout() {
        // With no stored session this throws IllegalStateException, and accountService is never
        // called.
        val sessionId = getSession()?.id ?: error("Session is required in order to perform a logout")
        accountService.logout(sessionId = sessionId)
        // Runs only after the service logout returns, so a failing logout call leaves the session
        // stored.
        clearSession()
    }


    /**
     * Uses the session passed in rather than the stored one. runCatching swallows every failure
     * and answers it by storing null. Session listeners then see null, but logout listeners are
     * not called as they are in clearSession.
     */
    suspend fun refreshSession(session: Session) {
        runCatching {
            createSession(
                CreateSessionRequest(
                    login = session.user.login,
                    refreshToken = session.refreshToken,
                    deviceName = deviceName,
                )
            )
        }.onFailure { updateSession(null) }
    }

    fun removeLogoutListener(listener: () -> Unit) = logoutListeners.remove(listener)

    fun removeUserListener(listener: (UserProfile) -> Unit) = userListeners.remove(listener)

    /**
     * The result of createSecureSession is stored as returned, with no refresh-token carry-over of
     * the kind createSession does.
     */
    suspend fun secureSession(password: String): Session {
        val sessionId = getSession()?.id ?: error("Session is required in order to secure a session")
        val secureSession = accountService.createSecureSession(
            sessionId = sessionId,
            password = password
        ).toSession()

        updateSession(secureSession)

        return secureSession
    }

    /**
     * Saving before notifying means a listener that calls getCurrentSession already sees the new
     * value.
     */
    private fun updateSession(updatedSession: Session?) {
        sessionStore.saveSession(updatedSession)
        sessionListeners.forEach { it.second.invoke(updatedSession) }
    }

    fun updateUser(user: UserProfile) {
        // With no stored session, copy yields null, so null is saved and sent to session
        // listeners, while user listeners still get the new profile.
        updateSession(getSession()?.copy(user = user))
        userListeners.forEach { it.invoke(user) }
    }


}
