/*
 * Request body for createSecureSession, holding the password and a nullable keepOldSession flag.
 */
package de.obberix.myphotos.client.account

data class CreateSecureSessionRequest(
    val password: String,
    val keepOldSession: Boolean?
)
