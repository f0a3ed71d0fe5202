/*
 * Runs uploads as a foreground service that turns stored transfers into WorkManager chains. Each
 * chain is an announce worker, one worker per chunk and, if requested, a file-delete worker.
 * onStartCommand sends each intent action to start, cancel, cancel-one or restart handling. Once
 * in the foreground, two Rx subscriptions to the transfer repository drive the work: one enqueues
 * the first waiting upload, and the other updates the progress notification and stops the service
 * when nothing is left to upload. The serviceActive flag, the inherited isRunning flag and the
 * restart-on-launch preference record how far that lifecycle has got.
 */
package de.obberix.myphotos.feature.transfer.worker.upload

import account.model.isSucceeded
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkContinuation
import app.transfer.UploadState
import app.transfer.service.BaseTransferService
import app.transfer.service.countWaitingBelow
import app.transfer.service.createCancelNotificationAction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.client.upload.UploadId
import de.obberix.myphotos.client.upload.UploadService
import de.obberix.myphotos.client.upload.chunkRange
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.launch
import io.reactivex.disposables.Disposable
import notifications.NotificationHelper
import transfer.TransferInfoData
import transfer.UploadWorkerData
import transfer.averageProgress
import transfer.isAllFinished
import transfer2.TransferStateUpdate
import upload.util.toUploadData
import java.util.concurrent.TimeUnit

/**
 * Every entry point checks !isRunning first; stopService sets isRunning to true, so once the
 * service has stopped, later calls here do nothing.
 */
class UploadTransferService : BaseTransferService() {

    /**
     * Set in onCreate from MainApplication, and used only to delete remote photos when running
     * uploads are cancelled.
     */
    private lateinit var uploadService: UploadService

    enum class UploadServiceAction {
        START,
        CANCEL,
        CANCEL_INDIVIDUAL,
        RESTART
    }

    /**
     * Becomes true only after a successful foreground start, and restartService refuses to act
     * while it is false.
     */
    private var serviceActive = false

    /**
     * Holds the subscription that enqueues waiting uploads, so that a new call or onDestroy can
     * dispose of it.
     */
    private var waitingTransfersDisposable: Disposable? = null

    /**
     * Holds the progress and stop subscription; replaced on each observeUploads call and disposed
     * in onDestroy.
     */
    private var uploadsDisposable: Disposable? = null

    override val channelId = "Uploads"
    /**
     * Also the id passed to NotificationHelper.cancelNotification when stopping, so both must
     * refer to the same notification.
     */
    override val notificationId = 123456
    override val logTag = "UploadTransferService"
    /**
     * Every request built below carries this tag, which groups all of this service's work under
     * one label.
     */
    override val workTag: String = "upload_transfer_service"

    /**
     * The network rule is read from preferences each time a request is built: CONNECTED allows any
     * network when mobile data is enabled, and UNMETERED otherwise. A failed retry waits with
     * linear backoff from 10 000 ms, so the second retry waits 20 s.
     */
    private fun createAnnounceRequest(upload: UploadWorkerData): OneTimeWorkRequest {
        val networkType = if (preferences.useMobileData) NetworkType.CONNECTED else NetworkType.UNMETERED

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()

        return OneTimeWorkRequestBuilder<DefaultAnnounceUploadWorker>()
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
            )
            .setConstraints(constraints)
            .addTag(workTag)
            .setInputData(
                upload.toUploadData()
            )
            .build()
    }

    /**
     * Builds one chunk request per index from chunkRange over fileSize and chunkSize, in the order
     * the range yields them. Each request's input data carries its chunk index through
     * toUploadData(chunkIndex).
     */
    private fun createChunkRequests(upload: UploadWorkerData): List<OneTimeWorkRequest> {
        val startUploadRequests = ArrayList<OneTimeWorkRequest>()
        for (chunkIndex in chunkRange(upload.fileSize, upload.chunkSize)) {
            val networkType =
                if (preferences.useMobileData) NetworkType.CONNECTED else NetworkType.UNMETERED

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .build()

            val request = OneTimeWorkRequestBuilder<DefaultUploadChunkWorker>()
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .setConstraints(constraints)
                .addTag(workTag)
                .setInputData(
                    upload.toUploadData(chunkIndex)
                )
                .build()

            startUploadRequests.add(request)
        }

        return startUploadRequests
    }

    /**
     * Built with the same network rule and backoff as the other requests. It is added to a chain
     * only when deleteAfterUpload is set.
     */
    private fun createDeleteRequest(upload: UploadWorkerData): OneTimeWorkRequest {
        val networkType =
            if (preferences.useMobileData) NetworkType.CONNECTED else NetworkType.UNMETERED

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()

        return OneTimeWorkRequestBuilder<DeleteFileWorker>()
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
            )
            .setConstraints(constraints)
            .addTag(workTag)
            .setInputData(
                upload.toUploadData()
            )
            .build()
    }

    /**
     * Chains announce, then every chunk in order, then the optional delete. Each step starts only
     * after the one before it has succeeded. The unique name is derived from transferId with KEEP,
     * so while a chain for that transfer is still pending, a new one is ignored. The continuation
     * is returned without being enqueued, so callers must call enqueue().
     */
    private fun enqueueUploadWork(upload: UploadWorkerData): WorkContinuation {
        val announce = createAnnounceRequest(upload)
        var continuation = workManager.beginUniqueWork(uniqueWorkName(upload.transferId), ExistingWorkPolicy.KEEP, announce)

        val chunks = createChunkRequests(upload)
        for (chunk in chunks) {
            continuation = continuation.then(chunk)
        }

        if (upload.deleteAfterUpload) {
            continuation = continuation.then(createDeleteRequest(upload))
        }

        return continuation
    }

    private suspend fun findWaitingUpload(transfers: List<TransferInfoData>): UploadWorkerData? {
        val waitingUploads = transfers.filter { it.state == UploadState.Finished }
        // Only the first transfer in Finished (waiting) state is taken, so at most one upload is
        // enqueued per call. If none match, or the stored data is not an UploadWorkerData, the
        // result is null.
        val transferId = waitingUploads.firstOrNull()?.transferId ?: return null
        return transferDataSource.getTransfer(transferId) as? UploadWorkerData
    }

    /**
     * Unlike findWaitingUpload, this cast is unchecked, so each running transfer is expected to be
     * stored as UploadWorkerData.
     */
    private suspend fun getUploadDataForTransfers(transfers: List<TransferInfoData>) : List<UploadWorkerData> {
        // A transfer counts as running if it is Uploading, or if it has progress above zero and
        // has not been Cancelled or Loading (uploaded).
        val runningTransfers = transfers.filter { transfer ->
            (transfer.state == UploadState.Uploading
                    || (transfer.progress > 0 && transfer.state != UploadState.Cancelled
                        && transfer.state != UploadState.Loading))
        }
        return runningTransfers.map { transfer ->
            return@map transferDataSource.getTransfer(transfer.transferId) as UploadWorkerData
        }
    }

    /**
     * Each upload is handled in its own coroutine, with no order between them. The remote photo is
     * deleted only when a stored file path exists. The state is then set to Finished whether or
     * not a path was found.
     */
    private fun cancelUploads(runningUploads: List<UploadWorkerData>) {
        runningUploads.forEach { upload ->
            scope.launch {
                val uploadIdString = transferRepository.getFilePath(upload.transferId)
                if (!uploadIdString.isNullOrEmpty()) {
                    val uploadId = UploadId(
                        uploadIdString
                    )
                    uploadService.deletePhoto(uploadId.id)
                }
                transferRepository.updateState(TransferStateUpdate(upload.transferId, UploadState.Finished, 0))
            }
        }
    }

    /**
     * Work is cancelled first. If any uploads were running, they are cancelled and nothing new is
     * queued on this pass. Otherwise only the first waiting upload is enqueued.
     */
    private fun restartService() {
        if (serviceActive) {
            scope.launch {
                cancelAllTransfers()
                val transfers =
                    transferRepository.getUploads().firstOrNull() ?: return@launch
                if (transfers.isEmpty()) {
                    return@launch
                }
                val runningUploads = getUploadDataForTransfers(transfers)
                if (runningUploads.isNotEmpty()) {
                    cancelUploads(runningUploads)
                    return@launch
                }
                val uploadData = findWaitingUpload(transfers) ?: return@launch
                enqueueUploadWork(uploadData).enqueue()
            }
        } else {
            Log.w(
                logTag,
                "Tried to restart Service, even though it is not active. Will do nothing."
            )
        }
    }

    /**
     * Disposes any earlier subscription, because both onStartCommand and startService call this
     * and only one observer should remain. An empty list, or a list where every transfer is
     * finished, stops the service. Otherwise the notification shows the average progress while the
     * service is still live.
     */
    @SuppressLint("CheckResult")
    private fun observeUploads() {
        uploadsDisposable?.dispose()
        uploadsDisposable = transferRepository.getUploads().asObservable()
            .subscribe { transfers ->
                if (transfers.isNotEmpty()) {
                    if (transfers.isAllFinished()) {
                        stopService()
                    } else if (!isRunning) {
                        updateProgressNotification(transfers.averageProgress)
                    }
                } else {
                    stopService()
                }
            }
    }

    /**
     * Called again after a successful start, it does nothing, because the !isRunning guard is
     * checked before the foreground start.
     */
    private fun startService() {
        if (!isRunning) {
            val result = startForegroundCompat(this)
            // The upload observer, the restart-on-launch flag and the waiting-transfer
            // upload are set up only after the service has actually entered the foreground. A
            // failure is only logged and reported.
            if (result.isSuccess) {
                observeUploads()
                preferences.restartUploadServiceOnLaunch = true
                serviceActive = true
                uploadWaitingTransfers()
            }
            result.onFailure {
                Log.w(logTag, it.message ?: "Unknown Error while trying to start foreground service.")
                FirebaseCrashlytics.getInstance().recordException(it)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun stopService(cancel: Boolean = false) {
        if (!isRunning) {
            NotificationHelper.cancelNotification(notificationId, this)
            Log.d(logTag, "Stopping workers and service")
            if (cancel) {
                scope.launch {
                    cancelAllTransfers()
                    transferRepository.observeResults().asObservable().subscribe {
                        if (!it.isSucceeded) {
                            Log.e(logTag, "Could not cancel transfers. $it")
                        }
                        isRunning = true
                        serviceActive = false
                        preferences.restartUploadServiceOnLaunch = false
                        stopForeground(STOP_FOREGROUND_REMOVE)
                        stopSelf()
                    }
                }
            } else {
                isRunning = true
                preferences.restartUploadServiceOnLaunch = false
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun uploadWaitingTransfers() {
        waitingTransfersDisposable?.dispose()
        waitingTransfersDisposable = transferRepository.getAll().asObservable()
            .subscribe { transfers ->
                if (transfers.countWaitingBelow(5)) {
                    scope.launch {
                        val uploadData = findWaitingUpload(transfers) ?: return@launch
                        enqueueUploadWork(uploadData).enqueue()
                    }
                }
            }
    }

    /**
     * super.onCreate and the setup of the upload service and notification action both run only
     * while !isRunning holds.
     */
    override fun onCreate() {
        if (!isRunning) {
            super.onCreate()
            uploadService = (this.applicationContext as MainApplication).uploadService

            notificationSpecifics = createCancelNotificationAction()
        }
    }

    /**
     * Both subscriptions are disposed and cleared before the base class tears down, so no Rx
     * callback tries to stop the service after it has been destroyed.
     */
    override fun onDestroy() {
        waitingTransfersDisposable?.dispose()
        waitingTransfersDisposable = null
        uploadsDisposable?.dispose()
        uploadsDisposable = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isRunning) {
            // Uploads are observed on every start command, including CANCEL and
            // unknown actions, and not only after START.
            observeUploads()
            Log.d(logTag, "Received task: ${intent?.action}")
            // Actions are matched against the enum constant names. A null intent or action falls
            // through to the error log.
            when (intent?.action) {
                UploadServiceAction.START.toString() -> {
                    startService()
                }
                UploadServiceAction.CANCEL.toString() -> {
                    stopService(true)
                }
                UploadServiceAction.CANCEL_INDIVIDUAL.toString() -> {
                    cancelTransfer(intent)
                }
                UploadServiceAction.RESTART.toString() -> {
                    restartService()
                }
                else -> {
                    Log.e(
                        logTag,
                        "Unknown UploadServiceAction (${intent?.action}). Won't do anything..."
                    )
                }
            }
        }
        // START_NOT_STICKY stops the system from recreating the service after it is killed.
        // Resuming after that is left to the restartUploadServiceOnLaunch preference set in
        // startService.
        return START_NOT_STICKY
    }

    companion object
}
