/*
 * Same shape as the session information result without tradingPartnerId, and every field may be
 * null.
 */
package de.obberix.myphotos.client.account

public data class UserSessionResponse(
    public val session: SessionResponse?,
    public val client: ClientResponse?,
    public val user: UserResponse?,
    public val refreshToken: UserRefreshTokenResponse?,
)
