/*
 * Turns local files and URIs into what uploads need: content URIs through a FileProvider, MIME
 * types from the extension, MD5 digests and Upload items. createUploadItem maps an album, event or
 * missing container to the matching ids. It then calls createUploadItemForFile, which fills a
 * DirectUpload with the file's path, hash, name and size.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.result.Result2
import app.transfer.Upload
import app.transfer.UploadRequest.DirectUpload
import app.util.getMd5
import app.util.md5Stream
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

fun File.getFileProviderUri(context: Context): Uri {
  // The authority is the package name plus ".fileprovider", so it must match the provider declared
  // for this app, and the file must lie under a path that provider exposes or getUriForFile
  // throws.
  return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", this)
}

/**
 * Looks up the text after the last dot and returns null when the extension is empty or unknown.
 */
fun File.getMimeType(): String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

/**
 * Open failures and IO errors become Result2.Failure instead of being thrown, and a successful
 * read returns whatever md5Stream yields.
 */
fun Uri.md5OfUri(contentResolver: ContentResolver): Result2<String> {
  return try {
    val inputStream = contentResolver.openInputStream(this)
    if (inputStream != null) {
      val bufferedInputStream = inputStream.buffered()
      val md5 = bufferedInputStream.md5Stream()
      bufferedInputStream.close()
      md5
    } else {
      Result2.Failure(
        "Could not open input stream for URI:[$this]",
        IllegalStateException("Input Stream was null")
      )
    }
  } catch (e: FileNotFoundException) {
    Result2.Failure("Could not open input stream for URI:[$this]", e)
  } catch (e: IOException) {
    Result2.Failure("IOException while calculating MD5 for URI:[$this]", e)
  }
}

fun String.filePath(): String = "file://$this"

/**
 * Strips a trailing image file extension (.jpeg, .jpg, .webp, .png).
 */
fun String.withoutImageExtension(): String =
  removeSuffix(".jpeg").removeSuffix(".jpg").removeSuffix(".webp").removeSuffix(".png")

fun File.createUploadItem(containerId: ContainerId?, deleteAfterUpload: Boolean): Upload {
  return when (containerId) {
    is AlbumId -> createUploadItemForFile(albumId = containerId.id, deleteAfterUpload = deleteAfterUpload)
    is EventId -> createUploadItemForFile(eventId = containerId.id, deleteAfterUpload = deleteAfterUpload)
    // Without a container, both albumId and eventId stay null.
    null -> createUploadItemForFile(deleteAfterUpload = deleteAfterUpload)
  }
}

fun File.createUploadItemForFile(albumId: String? = null, eventId: String? = null, deleteAfterUpload: Boolean = false): Upload {
  return Upload(
    filename = this.name,
    transferRelationData = DirectUpload(
      path = Uri.fromFile(this).toString(),
      md5Hash = getMd5()!!,
      filename = this.name,
      filesize = this.length(),
    ),
    albumId = albumId,
    eventId = eventId,
    dateHint = this.lastModified(),
    deleteAfterUpload = deleteAfterUpload,
  )
}
