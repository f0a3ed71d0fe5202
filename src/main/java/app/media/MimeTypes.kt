package app.media

/**
 * The subtype of a mime type in lower case without parameters, e.g. "image/JPEG; q=1" gives
 * "jpeg"; a value without a slash is taken as the subtype itself.
 */
val String.simplifiedMimeType: String
    get() = substringAfter('/').substringBefore(';').trim().lowercase()
