/*
 * Finds an existing local media item for a content URI. It reads the display name and size from
 * the content provider and looks up a MediaRepository record matching both.
 */
package app.upload.media

import account.model.BaseImage
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.media2.MediaRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull

/**
 * Obtain a local [BaseImage] based on an [Uri].
 */
class LocalMediaItemUseCase(
  private val localMediaDataSource: MediaRepository,
  private val context: Context,
  dispatcher: CoroutineDispatcher
) : LiveDataUseCase<Uri, BaseImage?>(dispatcher) {
  /**
   * No repository query is made when the name is blank or the size is missing; otherwise only the
   * flow's first emission is used.
   */
  private suspend fun queryMediaItems(name: String?, size: Long?) =
    if (name.isNullOrBlank() || size == null) null
    else localMediaDataSource.findByFilenameAndSize(name, size).firstOrNull()

  override suspend fun doExecute(parameters: Uri): BaseImage? {
    var name: String? = null
    var size: Long? = null

    // A null cursor leaves name and size null, so the result is null.
    context.contentResolver.query(parameters, null, null, null).use {
      if (it != null) {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        it.moveToFirst()
        name = it.getString(nameIndex)
        size = it.getLong(sizeIndex)
      }
    }

    // Only a single match is returned; zero or several matches give null, for example two items
    // sharing a name and size.
    val baseImage = queryMediaItems(name, size)?.takeIf { baseImages -> baseImages.size == 1 }?.single()
    return baseImage
  }
}
