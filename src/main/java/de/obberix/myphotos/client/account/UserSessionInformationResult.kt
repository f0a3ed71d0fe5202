/*
 * Every field is nullable, so callers must check each part of the session reply before use.
 */
package de.obberix.myphotos.client.account

public data class UserSessionInformationResult(
    public val session: SessionResponse?,
    public val client: ClientResponse?,
    public val user: UserResponse?,
    public val tradingPartnerId: Long?,
    public val refreshToken: UserRefreshTokenResponse?,
)
