/*
 * Carries optional changes to account data. Every field defaults to null, so callers build it with
 * named arguments for just the fields they set.
 */
package de.obberix.myphotos.client.account

data class ChangeUserDataRequest(
    val newLogin: String? = null,
    val nickname: String? = null,
    val salutation: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val newPassword: String? = null,
    val advertisingLock: Boolean? = null,
    val acceptNewsletter: Boolean? = null,
    val acceptClassification: Boolean? = null,
    val autoUploadType: String? = null,
    val acceptPlaces: Boolean? = null,
    val acceptSurvey: Boolean? = null,
    val acceptFaceRecognition: Boolean? = null
)
