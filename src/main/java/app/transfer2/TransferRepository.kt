/*
 * Stores and reads uploads and downloads for TransfersDataSource, using one shared transfer table
 * plus three type-specific tables: direct uploads keyed by uri, media-store uploads keyed by store
 * id, and cloud downloads. A lookup by id tries the direct, store and download sources in that
 * order and turns the first match into worker data. The observe methods map each source's display
 * rows to TransferInfoData and merge them into one list flow. State, progress, deletion and
 * clearing go through transferDao alone. New transfers go through insertAndRun, whose block gets
 * the generated id so the type-specific row can point at it.
 */
package app.transfer2

import android.content.Context
import app.media4.MediaStoreUris
import app.transfer.UploadState
import app.transfer.UploadRequest
import app.transfer.db.DirectTransferDataSource
import app.transfer.db.ProgressUpdate
import app.transfer.db.StateUpdate
import app.transfer.db.StoreTransferDataSource
import app.transfer.db.UploadData
import app.transfer.db.UploadIdForTransferUpdate
import app.transfer.db.UploadsDirect
import app.transfer.db.UploadsStore
import app.download2.DownloadDao
import app.download2.DownloadDaoImpl
import app.download2.DownloadEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import transfer.DownloadWorkerData
import transfer.RunningTransferWorkerData
import transfer.TransferInfoData
import transfer.TransferParam
import transfer.TransferThumbnail
import transfer.UploadWorkerData
import transfer2.TransferProgressUpdate
import transfer2.TransferStateUpdate
import transfer2.TransfersDataSource
import de.obberix.myphotos.db.MyphotosDataBase

/**
 * Each DAO defaults to one taken from the MyphotosDataBase instance for context, and any of them
 * can be passed in to replace it.
 */
class TransferRepository(
    private val context: Context,
    private val transferDao: TransferDao = MyphotosDataBase.getInstance(context).getTransferDao(),
    private val storeUploadsDao: StoreTransferDataSource = MyphotosDataBase.getInstance(context).getStoreUploadsDao(),
    private val directUploadDao: DirectTransferDataSource = MyphotosDataBase.getInstance(context).getDirectTransferDao(),
    private val downloadsDao: DownloadDao = DownloadDaoImpl(MyphotosDataBase.getInstance(context)),
) : TransfersDataSource {
    /**
     * The sources are checked in a fixed order, so an id found in several tables resolves to the
     * direct upload first, then the store upload, then the download.
     */
    override suspend fun getTransfer(transferId: Long): RunningTransferWorkerData? {
        // firstOrNull reads only the first value the observe flow emits, which makes this a
        // one-shot read of a live query.
        val directUpload = directUploadDao.observeTransfer(transferId).firstOrNull()
        if (directUpload != null) {
            // Comparing autoUpload with true gives false for false and, if the field is nullable,
            // for null too.
            return UploadWorkerData(
                transferId = directUpload.transferId,
                state = directUpload.state,
                uri = directUpload.uri,
                md5 = directUpload.md5Hash,
                filename = directUpload.filename,
                fileSize = directUpload.fileSize,
                chunkSize = directUpload.chunkSize,
                containerId = directUpload.containerId,
                deleteAfterUpload = directUpload.deleteAfterUpload,
                dateHint = directUpload.dateHint,
                isAutoUpload = directUpload.autoUpload == true
            )
        }
        val storeUpload = storeUploadsDao.observeDetailData(transferId).firstOrNull()
        if (storeUpload != null) {
            // Store rows keep only a media store id, so the uri the worker needs is rebuilt from
            // it here.
            val uri = MediaStoreUris.getFileUri(storeUpload.storeId)
            return UploadWorkerData(
                transferId = storeUpload.transferId,
                state = storeUpload.state,
                uri = uri.toString(),
                md5 = storeUpload.md5Hash,
                filename = storeUpload.filename,
                fileSize = storeUpload.fileSize,
                chunkSize = storeUpload.chunkSize,
                containerId = storeUpload.containerId,
                deleteAfterUpload = storeUpload.deleteAfterUpload,
                dateHint = storeUpload.dateHint,
                isAutoUpload = storeUpload.autoUpload
            )
        }
        // Null is returned only when none of the three sources yields a row for the id.
        val download = downloadsDao.observeDetail(transferId).firstOrNull() ?: return null
        return DownloadWorkerData(
            transferId = download.transferId,
            state = download.state,
            filename = download.filename,
            mediaId = download.cloudId,
            mimetype = download.mimeType,
            original = download.isOriginal,
            sessionId = download.sessionId
        )
    }

    /**
     * Store and direct uploads come from separate tables with different thumbnail sources. Store
     * rows get a path built from their store id, and direct rows use their saved uri.
     */
    override fun observeUploads(): Flow<List<TransferInfoData>> {
        val storeFlow = storeUploadsDao.observeDisplayData().map { items ->
            items.map { item ->
                TransferInfoData(
                    transferId = item.transferId,
                    state = item.state,
                    displayName = item.filename,
                    progress = item.progress,
                    thumbnail = TransferThumbnail.PathThumbnail(MediaStoreUris.getFileUri(item.storeId).toString())
                )
            }
        }
        val directFlow = directUploadDao.observeTransfers().map { items ->
            items.map { item ->
                TransferInfoData(
                    transferId = item.transferId,
                    state = item.state,
                    displayName = item.filename,
                    progress = item.progress,
                    thumbnail = TransferThumbnail.PathThumbnail(item.uri)
                )
            }
        }
        // combine emits only after both flows have emitted once, then again on every change of
        // either. With 2 store rows and 1 direct row, the result is 3 items with the store rows
        // first.
        return storeFlow.combine(directFlow) { store, direct -> store + direct }
    }

    override fun observeDownloads(): Flow<List<TransferInfoData>> {
        // Download rows carry a colour instead of a file path, so each gets a ColorThumbnail.
        return downloadsDao.observeDisplayData().map { items ->
            items.map { item ->
                TransferInfoData(
                    transferId = item.transferId,
                    state = item.state,
                    displayName = item.filename,
                    progress = item.progress,
                    thumbnail = TransferThumbnail.ColorThumbnail(item.color)
                )
            }
        }
    }

    override fun observeAllTransfers(): Flow<List<TransferInfoData>> {
        val uploadsFlow = observeUploads()
        // This mapping repeats the one in observeDownloads, so both must be changed together to
        // keep the two lists alike.
        val downloadsFlow = downloadsDao.observeDisplayData().map { items ->
            items.map { item ->
                TransferInfoData(
                    transferId = item.transferId,
                    state = item.state,
                    displayName = item.filename,
                    progress = item.progress,
                    thumbnail = TransferThumbnail.ColorThumbnail(item.color)
                )
            }
        }
        // Uploads come first in the merged list, followed by downloads.
        return uploadsFlow.combine(downloadsFlow) { uploads, downloads ->
            uploads + downloads
        }
    }

    override suspend fun updateTransferState(update: TransferStateUpdate) {
        // Failed always carries an error, but Blocked may not. An error code is therefore written
        // only for Failed, or for Blocked with an error, and every other state writes null.
        val errorCode = when (val state = update.transferState) {
            is UploadState.Failed -> state.error.code
            is UploadState.Blocked -> state.error?.code
            else -> null
        }
        transferDao.updateState(StateUpdate(update.transferId, update.transferState, errorCode))
        // Progress is optional and is written in a second DAO call after the state. When it is
        // absent, only the state and error code change.
        update.progress?.let {
            transferDao.updateProgress(ProgressUpdate(update.transferId, it.toInt()))
        }
    }

    override suspend fun updateTransferProgress(update: TransferProgressUpdate) {
        // Only the upload id carried by the update is written for the transfer.
        transferDao.applyUpdate(UploadIdForTransferUpdate(update.transferId, update.uploadId))
    }

    override suspend fun deleteTransfer(transferId: Long) {
        transferDao.deleteTransfer(transferId)
    }

    override suspend fun clearCompleted() {
        transferDao.clearFinished()
    }

    override suspend fun clearAll() {
        transferDao.deleteAll()
    }

    override suspend fun getTransferPath(transferId: Long): String? {
        // Returns whatever upload id transferDao holds for the transfer.
        return transferDao.getUploadId(transferId)
    }

    // Inserts the transfer and then the type-specific row under the generated id.
    suspend fun enqueueTransfer(param: TransferParam): Long {
        // The value insertAndRun returns is the result of this method. The when over relationData
        // writes exactly one type-specific row per branch, keyed by generatedTransferId.
        return transferDao.insertAndRun(block = { generatedTransferId ->
            when (val relation = param.relationData) {
                is UploadRequest.DirectUpload -> {
                    // Both upload branches build the shared UploadData from the param, while the
                    // file identity comes from the relation. Downloads do not use it.
                    val transfer = param.toDbTransfer()
                    directUploadDao.insert(
                        UploadsDirect(
                            uploadData = transfer,
                            transferId = generatedTransferId,
                            uri = relation.path,
                            md5Hash = relation.md5Hash,
                            filename = relation.filename,
                            fileSize = relation.filesize,
                        )
                    )
                }

                is UploadRequest.CloudDownload -> {
                    // sessionId starts as null on insert, and getTransfer later passes the stored
                    // value on to DownloadWorkerData.
                    downloadsDao.insert(
                        DownloadEntity(
                            transferId = generatedTransferId,
                            cloudId = relation.cloudId,
                            filename = relation.filename,
                            mimeType = relation.mimeType,
                            color = relation.color,
                            sessionId = null,
                            isOriginal = relation.original
                        )
                    )
                }

                is UploadRequest.StoreUpload -> {
                    storeUploadsDao.insert(
                        UploadsStore(
                            uploadData = param.toDbTransfer(),
                            transferId = generatedTransferId,
                            storeId = relation.storeId
                        )
                    )
                }
            }

        })
    }

    override suspend fun saveTransfers(transfers: List<TransferParam>) {
        // Transfers are enqueued one at a time, each in its own insertAndRun call. If one throws,
        // forEach stops, and the earlier items have already gone through their own inserts.
        transfers.forEach { transfer ->
            enqueueTransfer(transfer)
        }
    }
}

/**
 * Copies only the four fields shared by both upload kinds. The file fields such as uri, hash, name
 * and size are set per relation in enqueueTransfer.
 */
private fun TransferParam.toDbTransfer(): UploadData {
    return UploadData(
        dateHint = this.dateHint,
        isAutoUpload = this.isAutoUpload,
        deleteAfterUpload = this.deleteAfterUpload,
        containerId = this.containerId
    )
}
