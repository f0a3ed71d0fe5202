/*
 * Copies media behind content URIs into app storage, then uploads the copies. doExecute runs
 * CopyFileUseCase first; only when it succeeds are the returned files turned into Upload items,
 * mapped to TransferParam values and passed in one batch to UploadMediaUseCase. A non-null target
 * puts every file into that container, while a null target uploads without one.
 */
package app.upload.media

import android.net.Uri
import app.media.createUploadItem
import app.transfer.Upload
import app.upload.UploadMediaUseCase
import app.usecase2.LiveDataUseCase
import app.usecase2.handleResultSuspend
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferParam

/**
 * Take in URIs to media files, copy them to internal storage, and upload them.
 */
class CopyAndUploadUseCase(
  private val copyFileUseCase: CopyFileUseCase,
  private val uploadUseCase: UploadMediaUseCase,
  dispatcher: CoroutineDispatcher
) : LiveDataUseCase<CopyAndUploadUseCase.CopyAndUploadParams, Unit>(dispatcher) {
  data class CopyAndUploadParams(val uris: List<Uri>, val target: ContainerId?)

  override suspend fun doExecute(parameters: CopyAndUploadParams) {
    copyAndUpload(parameters.uris, parameters.target)
  }

  private suspend fun copyAndUpload(uris: List<Uri>, target: ContainerId?) {
    // A copy failure is rethrown, so no upload starts and the error leaves doExecute.
    copyFileUseCase.execute(uris).handleResultSuspend(
      onSuccess = { files -> uploadFilesToTarget(files, target) },
      onError = { throwable -> throw throwable }
    )
  }

  private suspend fun uploadItems(uploadItems: List<Upload>) {
    val transferItems = uploadItems.map { upload ->
      val container = upload.albumId?.let(::AlbumId) ?: upload.eventId?.let(::EventId)
      TransferParam(
        upload.transferRelationData,
        upload.dateHint,
        false,
        upload.deleteAfterUpload,
        container
      )
    }
    // All items go in a single UploadParams call, not one call per file.
    uploadUseCase.execute(UploadMediaUseCase.UploadParams(transfers = transferItems))
  }

  /**
   * With the default null target no container is attached, and every item is built with
   * deleteAfterUpload = true.
   */
  private fun buildUploadItems(files: List<File>, target: ContainerId? = null): List<Upload> =
    files.map { file -> file.createUploadItem(target, deleteAfterUpload = true) }

  private suspend fun uploadFiles(files: List<File>): String? {
    val uploadItems = buildUploadItems(files)
    uploadItems(uploadItems)
    return null
  }

  /**
   * The target's nullness picks the path: uploadFiles returns null, uploadFilesIntoContainer
   * returns the container's id.
   */
  private suspend fun uploadFilesToTarget(files: List<File>, target: ContainerId?) =
    if (target != null) uploadFilesIntoContainer(files, target) else uploadFiles(files)

  private suspend fun uploadFilesIntoContainer(files: List<File>, container: ContainerId): String {
    val uploadItems = buildUploadItems(files, container)
    uploadItems(uploadItems)
    return container.id
  }
}
