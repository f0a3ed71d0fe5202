/*
 * Describes one refresh token. Only id is readable from outside, while the device, timestamps and
 * address stay private.
 */
package de.obberix.myphotos.client.account

data class UserRefreshTokenResponse(
    val id: String,
    private val clientId: Int?,
    private val clientVersion: String?,
    private val deviceName: String,
    private val comment: String?,
    private val createdAt: Long,
    private val validUntil: Long,
    private val remoteIp: String?,
)
