/*
 * Holds an account profile as an immutable value; login, salutation, names, three accept flags and
 * tsChanged have no defaults.
 */
package account.model

data class User(
    val login: String,
    val nickname: String? = null,
    val salutation: String,
    val firstName: String,
    val lastName: String,
    val language: String? = null,
    val autoUploadType: String? = null,
    val acceptedTermsAndConditionsVersion: Int? = null,
    val acceptedPrivacyPolicyVersion: Int? = null,
    val tradingPartnerId: Long? = null,
    val smallCustomerId: Long? = null,
    val hasProfilePhoto: Boolean? = false,
    val advertisingLock: Boolean? = false,
    val acceptNewsletter: Boolean? = false,
    val acceptClassification: Boolean,
    val acceptFaceRecognition: Boolean,
    val acceptPlaces: Boolean,
    val country: String? = null,
    val tsChanged: Long,
)
