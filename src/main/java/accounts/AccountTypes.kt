package accounts

import account.model.User
import recognition.RecognitionOption

/**
 * The recognition options of the account, each paired with whether the user has switched it on:
 * face recognition finds the persons on a photo, places gives its location and classification
 * gives its tags.
 */
fun accountTypes(user: User): List<Pair<RecognitionOption, Boolean>> = listOf(
    RecognitionOption.Content to user.acceptFaceRecognition,
    RecognitionOption.Location to user.acceptPlaces,
    RecognitionOption.Tags to user.acceptClassification,
)
