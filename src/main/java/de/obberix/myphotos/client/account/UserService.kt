/*
 * Declares the Retrofit interface for the account, storage, order and e-mail endpoints. Each
 * suspend method maps to one HTTP call on a path relative to the Retrofit base URL, and Retrofit
 * builds the implementation at runtime. Methods returning Response<Unit> let callers check the
 * status without a body. Methods returning a data type have the converter parse the body.
 */
package de.obberix.myphotos.client.account

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UserService {
    @GET("account")
    suspend fun getSessionInformation(): UserSessionInformationResult

    @POST("account/user")
    suspend fun registerUser(@Body request: RegisterUserRequest): Response<Unit>

    @PUT("account/user")
    suspend fun updateUser(@Body request: ChangeUserDataRequest): UserResponse

    /**
     * Retrofit leaves a null secondFactor out of the query string, so the request then carries
     * only the password.
     */
    @DELETE("account/user")
    suspend fun deleteUser(
        @Query("password") password: String,
        @Query("secondFactor") secondFactor: String?
    ): Result<Unit>

    /**
     * includeExpired defaults to true, so a call without arguments also lists expired storages.
     */
    @GET("account/user/storages")
    suspend fun fetchStorages(@Query("includeExpired") includeExpired: Boolean = true): UserStorageListResponse

    @GET("account/user/storages/stats")
    suspend fun getStorageStats(): UserStorageStatsResponse

    /**
     * Retrofit URL-encodes property before putting it in place of {key}.
     */
    @GET("account/user/properties/{key}")
    suspend fun getProperty(@Path("key") property: String): UserPropertyResponse

    @POST("account/user/properties/{key}")
    suspend fun setProperty(@Path("key") property: String, @Body changePropertyParam: ChangePropertyParam): UserPropertyResponse

    /**
     * The caller builds the MultipartBody.Part, including its form field name and file name.
     */
    @Multipart
    @POST("account/user/profilePhoto")
    suspend fun uploadProfilePhoto(@Part image: MultipartBody.Part): Response<Unit>

    @DELETE("account/user/profilePhoto")
    suspend fun deleteProfilePhoto(): Response<Unit>

    @POST("orders")
    suspend fun createOrder(@Body orderData: OrderDataRequest): OrderUrlResponse

    /**
     * PUT on this path sends a ConfirmEmailAddressParam, while POST on the same path sends a
     * LoginParam.
     */
    @PUT("account/user/confirmEmailAddress")
    suspend fun verifyEmailAddress(@Body confirmEmailAddressParam: ConfirmEmailAddressParam): Response<Unit>

    @POST("account/user/confirmEmailAddress")
    suspend fun sendEmailAddressConfirmation(@Body loginParam: LoginParam): Response<Unit>

    @POST("account/user/resetPassword")
    suspend fun resetPassword(@Body loginParam: LoginParam): Response<Unit>

}
