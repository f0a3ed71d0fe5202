/*
 * Lets callers open a secure session from a plain password by wrapping it and keepOldSession
 * (false by default) into the request body.
 */
@file:JvmName("AccountServiceKt")

package de.obberix.myphotos.client.account

suspend fun AccountService.createSecureSession(
    sessionId: String,
    password: String,
    keepOldSession: Boolean? = false
) = createSecureSession(
    sessionId,
    CreateSecureSessionRequest(
        password = password,
        keepOldSession = keepOldSession
    )
)
