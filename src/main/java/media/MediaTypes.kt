package media

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * The media type a file is announced with: the MIME type the content resolver reports, else the
 * one its extension gives.
 */
object MediaTypes {
    fun resolveMediaType(uri: Uri, contentResolver: ContentResolver): String =
        contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            ?: "application/octet-stream"
}
