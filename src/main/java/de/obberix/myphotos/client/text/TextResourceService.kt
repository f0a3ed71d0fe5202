/*
 * Describes the Retrofit endpoints for text resources: one returns a formatted text as a plain
 * String, the other a wrapped list of user-config entries.
 */
package de.obberix.myphotos.client.text

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TextResourceService {

    /**
     * Retrofit leaves a null locale out of the query.
     */
    @GET("textResources/formattedTextsDownload")
    suspend fun downloadFormattedTexts(@Query("type") type:String, @Query("locale") locale:String?):String

    /**
     * Here locale is non-null, so it is always sent.
     */
    @GET("textResources/userConfigTextResources/{type}")
    suspend fun getUserConfigTextResources(
        @Path("type") type: String,
        @Query("locale") locale:String): UserConfigTextResourceList

    companion object {
        const val IMPRINT: String = "imprint"
        const val POLICY: String = "privacyPolicy"
        const val POLICY_MOBILE: String = "privacyPolicyMobile"
        const val SALUTATION: String = "salutation"
        const val TERMS: String = "termsAndConditions"
    }

}
