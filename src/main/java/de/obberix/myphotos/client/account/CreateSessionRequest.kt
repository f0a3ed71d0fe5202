/*
 * Request body for opening a session: login and device name plus optional credentials and
 * settings.
 */
package de.obberix.myphotos.client.account

/**
 * Only login and deviceName must be given; every other field defaults to null.
 */
data class CreateSessionRequest(val login: String,
                                val refreshToken: String? = null,
                                val password: String? = null,
                                val deviceName: String,
                                val createRefreshToken: Boolean? = null,
                                val lifetime: Long? = null,
                                val secondFactor: String? = null,
                                val acceptsMyphotosTermsVersion: Int? = null,
                                val acceptsMyphotosPrivacyVersion: Int? = null)
