/*
 * Builds a Session from a session response, and throws if its session or user part is null.
 */
package account.model

import de.obberix.myphotos.client.account.UserSessionResponse

fun UserSessionResponse.toSession(): Session {
    return Session(
        id = session!!.cldId,
        validUntil = session!!.validUntil,
        refreshToken = refreshToken?.id,
        user = user!!.toUserProfile(),
    )
}
