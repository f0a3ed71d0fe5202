/*
 * Describes one session. Only cldId and validUntil are readable from outside the class.
 */
package de.obberix.myphotos.client.account

data class SessionResponse(
    val cldId: String,
    private val deviceName: String,
    private val remoteIp: String?,
    val validUntil: Long,
    private val secure: Boolean,
    private val restricted: Boolean,
)
