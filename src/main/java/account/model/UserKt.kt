/*
 * Derives display strings from a User and builds a User from the UserResponse client type, copying
 * each field across.
 */
package account.model

import de.obberix.myphotos.client.account.UserResponse

/**
 * Joins with one space, so an empty lastName leaves a trailing space.
 */
val User.fullName: String
    get() = "$firstName $lastName"

/**
 * Takes each name's first character, e.g. "ada" and "lovelace" give "AL"; first() throws on an
 * empty name.
 */
val User.initialLetters: String
    get() = "${firstName.first()}${lastName.first()}".uppercase()

fun UserResponse.toUserProfile() = User(
    login = login,
    nickname = nickname,
    salutation = salutation,
    firstName = firstname,
    lastName = lastname,
    language = language,
    autoUploadType = autoUploadType,
    acceptedTermsAndConditionsVersion = acceptedCeweMyPhotosTermsAndConditionsVersion,
    acceptedPrivacyPolicyVersion = acceptedCeweMyPhotosPrivacyPolicyVersion,
    tradingPartnerId = tradingPartnerId,
    smallCustomerId = smallCustomerId,
    hasProfilePhoto = hasProfilePhoto,
    advertisingLock = advertisingLock,
    acceptNewsletter = acceptNewsletter,
    acceptClassification = acceptClassification,
    acceptFaceRecognition = acceptFaceRecognition,
    acceptPlaces = acceptPlaces,
    country = country,
    tsChanged = tsChanged,
)
