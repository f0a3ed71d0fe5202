/*
 * Storage contract for one nullable session, written by saveSession and read by getSession.
 */
package app.account2

import account.model.Session

interface AccountStore {
    fun saveSession(updatedSession: Session?)
    fun getSession(): Session?
}
