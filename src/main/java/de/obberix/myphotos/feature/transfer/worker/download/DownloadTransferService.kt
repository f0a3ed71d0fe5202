/*
 * Runs a foreground service that turns stored download transfers into WorkManager jobs and shows
 * their progress in a notification. Intents carrying a ServiceAction name drive it: START goes
 * foreground and subscribes to two repository streams, CANCEL stops the service, RESTART enqueues
 * work again, and CANCEL_INDIVIDUAL passes the intent to cancelTransfer. Each emission of the full
 * transfer list may enqueue one more worker, named after its transfer id. Each emission of the
 * download list updates the notification or stops the service. The two Rx subscriptions are the
 * shared state; each is replaced when it is set up again and both are disposed in onDestroy.
 */
package de.obberix.myphotos.feature.transfer.worker.download

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import connectivity.ConnectionOffline
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull
import account.model.isSucceeded
import kotlinx.coroutines.rx2.asObservable
import de.obberix.myphotos.R
import transfer.DownloadWorkerData
import transfer.TransferInfoData
import transfer.averageProgress
import transfer.isAllFinished
import transfer2.TransferStateUpdate
import app.transfer.service.BaseTransferService
import app.transfer.service.countWaitingBelow
import app.transfer.service.createCancelNotificationAction
import app.transfer.service.getRunningTransferWorkerData
import app.transfer.service.hasDeviceNotEnoughStorage
import app.transfer.UploadState
import app.transfer.work.toWorkData
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class DownloadTransferService : BaseTransferService() {
    /**
     * Actions are matched by their toString() names against the intent action in onStartCommand,
     * so renaming a constant changes the action string that senders must use.
     */
    enum class ServiceAction {
        START,
        CANCEL,
        RESTART,
        CANCEL_INDIVIDUAL,
    }

    override val notificationId: Int
        get() = 987654321

    override val channelId: String
        get() = "Downloads"

    override val logTag: String
        get() = "DownloadTransferService"

    override val workTag: String
        get() = "download_transfer_service"

    /**
     * Subscription to every transfer; each emission may enqueue the next download.
     */
    private var allDownloadsDisposable: Disposable? = null

    /**
     * Subscription to the download list; each emission refreshes the notification or stops the
     * service.
     */
    private var activeDownloadsDisposable: Disposable? = null

    /**
     * Builds one worker request for a single transfer. The network requirement is read from
     * preferences at build time, so a changed mobile-data setting only affects requests built
     * afterwards.
     */
    private fun buildWorkRequest(download: DownloadWorkerData): OneTimeWorkRequest {
        val constraints =
            Constraints
                .Builder()
                .setRequiredNetworkType(
                    (if (preferences.useMobileData) NetworkType.CONNECTED else NetworkType.UNMETERED),
                ).build()
        // With linear backoff a retried worker waits 10 s, then 20 s, then 30 s, growing by the
        // 10000 ms base per attempt. The shared workTag groups all of this service's workers, and
        // the transfer data travels as the worker's input.
        return OneTimeWorkRequestBuilder<DownloadWorker>()
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000,
                TimeUnit.MILLISECONDS,
            ).setConstraints(
                constraints,
            ).addTag(workTag)
            .setInputData(download.toWorkData())
            .build()
    }

    @SuppressLint("CheckResult")
    private fun observeAllDownloads() {
        // The subscription handle is kept so that it can be disposed when the service is
        // destroyed.
        allDownloadsDisposable?.dispose()
        allDownloadsDisposable =
            transferRepository.getAll().asObservable().subscribe { list -> onAllDownloadsLoaded(list) }
    }

    /**
     * At most one worker is enqueued per emission, and only when countWaitingBelow(5) is true. The
     * lookup runs in a coroutine because reading the transfer suspends.
     */
    private fun onAllDownloadsLoaded(list: List<TransferInfoData>) {
        val canStart = list.countWaitingBelow(5)
        scope.launch {
            if (canStart) {
                val downloadWorkerData: DownloadWorkerData? = findNextQueuedDownload(list)
                if (downloadWorkerData != null) {
                    val downloadWork = buildWorkRequest(downloadWorkerData)
                    enqueueWork(downloadWorkerData, downloadWork)
                }
            }
        }
    }

    private fun enqueueWork(
        workerData: DownloadWorkerData,
        worker: OneTimeWorkRequest,
    ) {
        // KEEP makes the request a no-op while unique work with the same transfer-based name is
        // still pending or running, so repeated list emissions don't start the same transfer
        // twice.
        workManager.enqueueUniqueWork(
            uniqueWorkName(workerData.transferId),
            ExistingWorkPolicy.KEEP,
            worker,
        )
    }

    // Loads the worker data of the first transfer in the queued state, if there is one.
    private suspend fun findNextQueuedDownload(list: List<TransferInfoData>): DownloadWorkerData? {
        // Returns null when no entry matches or when the stored transfer is not
        // DownloadWorkerData; callers then enqueue nothing.
        val next = list.firstOrNull { it.state == UploadState.Finished } ?: return null
        return transferDataSource.getTransfer(next.transferId) as? DownloadWorkerData
    }

    private fun handleDownloadList(list: List<TransferInfoData>) {
        val notEnoughStorage = list.hasDeviceNotEnoughStorage()
        val noConnection = connectivityProvider.connectionState is ConnectionOffline
        // Checks run in this order, so low storage wins over a lost connection, and both keep the
        // service alive with a status notification. For example, a list that is all finished while
        // offline shows the network message instead of stopping.
        when {
            notEnoughStorage -> sendStatusNotification(subtitle = R.string.download_not_enough_disc_space)
            noConnection -> sendStatusNotification(subtitle = R.string.no_network_connection)
            list.isAllFinished() -> stopService()
            else -> updateProgressNotification(list.averageProgress)
        }
    }

    /**
     * Each running download has its state written with progress reset to 0 before its work is
     * enqueued again under its unique name.
     */
    private suspend fun restartRunningDownloads(runningDownloads: List<DownloadWorkerData>) {
        for (download in runningDownloads) {
            transferRepository.updateState(
                TransferStateUpdate(download.transferId, UploadState.Finished, 0),
            )
            enqueueWork(download, buildWorkRequest(download))
        }
    }

    private fun restartDownloads() {
        scope.launch {
            // cancelAllTransfers runs before anything is enqueued. Only one snapshot of the
            // downloads is read, and a flow that completes without emitting ends the restart.
            cancelAllTransfers()
            val list = transferRepository.getDownloads().firstOrNull() ?: return@launch
            // If any downloads were running, all of them are enqueued again; otherwise at most one
            // next download is started, the same choice that onAllDownloadsLoaded makes.
            val runningDownloads = list.getRunningTransferWorkerData<DownloadWorkerData>(transferDataSource)
            if (runningDownloads.isNotEmpty()) {
                restartRunningDownloads(runningDownloads)
            } else {
                val downloadWorkerData = findNextQueuedDownload(list)
                if (downloadWorkerData != null) {
                    val downloadWork = buildWorkRequest(downloadWorkerData)
                    workManager.enqueueUniqueWork(
                        uniqueWorkName(downloadWorkerData.transferId),
                        ExistingWorkPolicy.KEEP,
                        downloadWork,
                    )
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun observeActiveDownloads() {
        // Disposing the previous subscription first keeps a repeated START from leaving two
        // observers that would both update the notification.
        activeDownloadsDisposable?.dispose()
        activeDownloadsDisposable =
            transferRepository.getDownloads().asObservable().subscribe { list -> onActiveDownloadsLoaded(list) }
    }

    private fun onActiveDownloadsLoaded(list: List<TransferInfoData>) {
        when {
            list.isNotEmpty() && !isRunning -> handleDownloadList(list)
            !isRunning -> stopService()
        }
    }

    private fun startForegroundService() {
        // Observers are attached only when going foreground succeeded. On failure the exception is
        // logged and reported to Crashlytics, and no subscriptions are made.
        val success = startForegroundCompat(this)
        if (success.isSuccess) {
            observeActiveDownloads()
            observeAllDownloads()
        }
        success.exceptionOrNull()?.let { exception ->
            val message = exception.message ?: "Unknown Error while trying to start foreground service."
            Log.w(logTag, message)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    private fun stopService(cancel: Boolean = false) {
        // Only a call that finds isRunning false does anything, and that call sets it to true, so
        // later calls return at once.
        if (!isRunning) {
            isRunning = true
            Log.d(logTag, "Stopping workers and service")
            if (cancel) {
                scope.launch {
                    cancelAllTransfers()
                    val results = transferRepository.observeResults()
                    // On each result emitted, the service leaves the foreground and stops itself
                    // whether or not the cancel succeeded; a failure is only logged.
                    results.asObservable().subscribe { result ->
                        if (!result.isSucceeded) {
                            Log.e(logTag, "Could not cancel transfers. $result")
                        }
                        stopForeground(STOP_FOREGROUND_REMOVE)
                        stopSelf()
                    }
                }
            } else {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationSpecifics = this.createCancelNotificationAction()
    }

    override fun onDestroy() {
        // Both subscriptions are disposed before the base class tears down.
        allDownloadsDisposable?.dispose()
        activeDownloadsDisposable?.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        Log.d(logTag, "Received task: ${intent?.action}")
        // A null intent or an unknown action is only logged.
        when (intent?.action) {
            ServiceAction.START.toString() -> startForegroundService()
            ServiceAction.CANCEL.toString() -> stopService(true)
            ServiceAction.RESTART.toString() -> restartDownloads()
            ServiceAction.CANCEL_INDIVIDUAL.toString() -> cancelTransfer(intent)
            else -> Log.e(logTag, "Unknown DownloadServiceAction (${intent?.action}). Won't do anything...")
        }
        // Not sticky: if the system kills the service, it is not recreated until another start
        // intent arrives.
        return START_NOT_STICKY
    }

    companion object
}
