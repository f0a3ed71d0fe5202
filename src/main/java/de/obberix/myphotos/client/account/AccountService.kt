/*
 * Declares the Retrofit endpoints for account sessions: creating a session, upgrading an existing
 * one to a secure session, logging out and listing locales. Calls tied to a session send its id in
 * the header named by HEADER_API_SESSION_ID.
 */
package de.obberix.myphotos.client.account

import de.obberix.myphotos.client.HEADER_API_SESSION_ID
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

@Suppress("ktlint:standard:function-signature")
interface AccountService {
    @POST("account/session")
    suspend fun createSession(
        @Body params: CreateSessionRequest
    ): UserSessionResponse

    @DELETE("account/session")
    suspend fun logout(
        @Header(HEADER_API_SESSION_ID) sessionId: String,
        @Query("invalidateRefreshToken") invalidateRefreshToken: Boolean = true
    ): Response<Unit>

    @POST("account/session/secure")
    suspend fun createSecureSession(
        @Header(HEADER_API_SESSION_ID) sessionId: String,
        @Body params: CreateSecureSessionRequest
    ): UserSessionResponse

    @GET("account/cmpLocales")
    suspend fun getLocales(): LocaleListResponse
}
