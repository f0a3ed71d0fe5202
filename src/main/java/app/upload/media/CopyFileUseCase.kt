/*
 * Copies the bytes behind each content URI into a new, uniquely named file in the app's files
 * directory. A name comes from the URI's last path segment or, when the provider returns a cursor,
 * from its display name. The name is stripped of any directory part and image extension, and the
 * extension is looked up separately. doExecute copies the URIs one after another.
 */
package app.upload.media

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import app.media.getFileExtension
import app.media.parseMetadata
import app.media.withoutImageExtension
import app.usecase2.LiveDataUseCase
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import okio.buffer
import okio.sink
import transfer.uniqueFile

/**
 * Copy media files behind content URIs to the app's file storage.
 */
class CopyFileUseCase(
  private val context: Context,
  private val dispatcher2: CoroutineDispatcher
) : LiveDataUseCase<List<Uri>, List<File>>(dispatcher2) {
  private fun copyUriToFile(uri: Uri): File {
    val bufferedSource = uri.parseMetadata(context)
    // baseName drops directory parts, so a segment "a/b.jpg" becomes "b.jpg" before the extension
    // is stripped.
    var filename: String? = uri.lastPathSegment?.let(::baseName)?.withoutImageExtension()
    // Prefer the display name reported by the content provider.
    context.contentResolver.query(uri, null, null, null)?.use { cursor ->
      val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
      cursor.moveToFirst()
      filename = baseName(cursor.getString(nameIndex)).withoutImageExtension()
    }
    val extension = uri.getFileExtension(context)

    // These checks throw IllegalArgumentException before any file is created.
    require(bufferedSource != null) { "bufferedSource was null." }
    require(filename != null) { "name was null." }
    require(extension != null) { "extension was null." }

    val sharedFile = uniqueFile(context.filesDir, checkNotNull(filename), extension)
    // The canonical-path check rejects names that resolve outside filesDir, for example through
    // "..". The appended separator stops a sibling matching as a prefix: with filesDir /d/files,
    // /d/files2/x fails.
    require(isInsideDirectory(sharedFile, context.filesDir)) { "file was outside of the files directory." }
    val bufferedFileSink = sharedFile.sink().buffer()
    try {
      bufferedFileSink.writeAll(bufferedSource)
    } catch (e: IOException) {
      Log.w("SendMediaFragment", "Deleting file ${sharedFile.name} because of error: $e")
      sharedFile.delete()
      throw e
    } finally {
      bufferedSource.close()
      bufferedFileSink.close()
    }
    if (sharedFile.exists().not()) throw IOException("Could return file $sharedFile because it does not exist.")

    return sharedFile
  }

  private fun baseName(name: String): String = File(name).name

  private fun isInsideDirectory(file: File, directory: File): Boolean =
    file.canonicalPath.startsWith(directory.canonicalPath + File.separator)

  /**
   * An exception on one URI stops the remaining ones, while files already copied stay on disk.
   */
  override suspend fun doExecute(parameters: List<Uri>) =
    parameters.map(::copyUriToFile)
}
