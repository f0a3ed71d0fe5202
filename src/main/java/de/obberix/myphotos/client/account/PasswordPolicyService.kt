/*
 * Fetches the password policy via Retrofit, wrapped in Response so callers read the status and
 * body themselves.
 */
package de.obberix.myphotos.client.account

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface PasswordPolicyService {

    @GET("system/passwordPolicy")
    @Headers("Cache-Control: max-age=640000")
    @JvmSuppressWildcards
    suspend fun fetchPasswordPolicy(): Response<PasswordPolicy>
}
