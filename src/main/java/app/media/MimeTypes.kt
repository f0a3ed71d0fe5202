package app.media

import android.webkit.MimeTypeMap

/**
 * The subtype of a mime type in lower case without parameters, e.g. "image/JPEG; q=1" gives
 * "jpeg"; a value without a slash is taken as the subtype itself.
 */
val String.simplifiedMimeType: String
    get() = substringAfter('/').substringBefore(';').trim().lowercase()

/**
 * The file extension MimeTypeMap knows for this mime type, e.g. "image/jpeg" gives "jpg"; null
 * when the mime type is unknown.
 */
fun String.toFileExtension(): String? = MimeTypeMap.getSingleton().getExtensionFromMimeType(this)
