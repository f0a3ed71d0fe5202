package app.util

/**
 * The cover picture of a face: the photo with id [coverId]; null when the face has no cover.
 */
fun buildFaceCoverUrl(baseUrl: String, coverId: String?): String? =
    buildPhotoUrlOrNull(baseUrl, coverId)
