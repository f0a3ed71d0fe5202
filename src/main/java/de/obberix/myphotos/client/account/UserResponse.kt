/*
 * Holds a user's profile: names, language, accepted document versions, ids, consent flags and
 * tsChanged.
 */
package de.obberix.myphotos.client.account

/**
 * Only two fields are private. acceptClassification, acceptFaceRecognition and acceptPlaces are
 * non-null, unlike the other flags.
 */
data class UserResponse(
    val login: String,
    val nickname: String?,
    val salutation: String,
    val firstname: String,
    val lastname: String,
    val language: String?,
    val autoUploadType: String?,
    val acceptedCeweMyPhotosTermsAndConditionsVersion: Int?,
    val acceptedCeweMyPhotosPrivacyPolicyVersion: Int?,
    private val acceptedCeweMyTravelTermsAndConditionsVersion: Int?,
    val tradingPartnerId: Long?,
    val smallCustomerId: Long?,
    val hasProfilePhoto: Boolean?,
    val advertisingLock: Boolean?,
    val acceptNewsletter: Boolean?,
    val acceptClassification: Boolean,
    val acceptFaceRecognition: Boolean,
    val acceptPlaces: Boolean,
    val country: String?,
    private val aboutMe: String?,
    val tsChanged: Long,
)
