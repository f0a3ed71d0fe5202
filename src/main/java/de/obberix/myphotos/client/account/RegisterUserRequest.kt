/*
 * Holds the fields sent to register a new user account. Every property has a default, so an
 * instance can be built with no arguments and only the needed fields set.
 */
package de.obberix.myphotos.client.account

data class RegisterUserRequest(
    private val login: String = "",
    private val nickname: String? = null,
    private val password: String = "",
    private val salutation: String = "",
    private val firstname: String = "",
    private val lastname: String = "",
    private val locale: String = "",
    private val tradingPartnerId: Int? = null,
    private val acceptNewsletter: Boolean? = null,
    private val autoUploadType: String? = null,
    private val aboutMe: String? = null
)
