/*
 * Gives transfer services a shared base. onCreate pulls the repository, settings, data source, use
 * case and WorkManager from MainApplication and stamps the start time, and onDestroy stamps the
 * end time. A subclass supplies the notification id, log tag, work tag and channel id, assigns
 * notificationSpecifics, and then calls startForegroundCompat. That call checks the foreground
 * permissions and shows a progress notification under notificationId. Later progress updates and
 * status messages reuse the same id, so each replaces the one before. Cancellation goes through
 * WorkManager, either for every job tagged workTag or for one unique work name built from a
 * transfer id and logTag.
 */
package app.transfer.service

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import androidx.work.WorkManager
import androidx.work.await
import connectivity.ConnectivityProvider
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notifications.NotificationAction
import notifications.NotificationHelper
import transfer.TransferRepository
import transfer2.TransfersDataSource
import app.result.Result2
import app.settings2.SettingsStore
import app.usecase2.StartTransferUseCase

abstract class BaseTransferService() : Service() {
    companion object

    /**
     * These lateinit fields are filled in onCreate, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var uploadSource: StartTransferUseCase
    protected lateinit var workManager: WorkManager
    protected lateinit var connectivityProvider: ConnectivityProvider
    /**
     * This class never assigns notificationSpecifics. A subclass must set it before
     * startForegroundCompat or updateProgressNotification runs.
     */
    protected lateinit var notificationSpecifics: NotificationAction

    /**
     * While set, progress notification updates are skipped.
     */
    protected var isRunning = false

    protected lateinit var transferRepository: TransferRepository
    protected lateinit var preferences: SettingsStore
    protected lateinit var transferDataSource: TransfersDataSource

    /**
     * With a SupervisorJob, one failing child such as a cancelTransfer launch does not cancel the
     * other coroutines in the scope.
     */
    private val supervisorJob = SupervisorJob()
    protected val scope = CoroutineScope(Dispatchers.IO + supervisorJob)

    /**
     * Builds the notification that is shown when the transfers run in the foreground.
     */
    private fun buildNotification(
        progress: Int = 0,
        specifics: NotificationAction
    ): Notification {
        // The channel is requested on every build. Its value is the channel id handed to the
        // builder below.
        val channel = NotificationHelper.createChannel(
            name = channelId,
            importance = NotificationManagerCompat.IMPORTANCE_LOW,
            context = this
        )

        // notificationId doubles as the PendingIntent request code. FLAG_IMMUTABLE keeps the
        // cancel intent's extras from being altered when it fires.
        val cancelAction = NotificationCompat.Action(
            R.drawable.actionIcon,
            specifics.cancelTitle,
            PendingIntent.getService(
                this,
                notificationId,
                specifics.cancelIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )

        val deeplink = NavDeepLinkBuilder(this)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.notificationDestination)
            .createPendingIntent()

        return NotificationCompat.Builder(this, channel.value)
            .setContentTitle(specifics.title)
            .setContentText(specifics.subtitle)
            .setSmallIcon(R.drawable.notificationIcon)
            .setProgress(100, progress, false)
            .addAction(cancelAction)
            .setContentIntent(deeplink)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .build()
    }

    protected fun sendStatusNotification(
        title: Int = R.string.defaultStatusTitle,
        subtitle: Int
    ) {
        // This local value shadows the channelId property. It is only looked up through
        // channelIdFor here, not created as in buildNotification.
        val channelId = NotificationHelper.channelIdFor(channelId)

        val deeplink = NavDeepLinkBuilder(this)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.notificationDestination)
            .createPendingIntent()

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(resources.getString(title))
            .setContentText(resources.getString(subtitle))
            .setSmallIcon(R.drawable.notificationIcon)
            .setContentIntent(deeplink)
            .build()
        // Posting under notificationId replaces the foreground progress notification with this
        // status message.
        NotificationHelper.postNotification(notification = notification, id = notificationId, context = this)
    }

    private fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Start service as foreground service. Requires the foreground service permissions.
     */
    protected fun startForegroundCompat(service: Service): Result<Unit> {
        // On API 34 and above, the data-sync permission is also needed, matching the data-sync
        // service type passed below.
        val hasForegroundPrivileges = if (Build.VERSION.SDK_INT >= 34) {
            hasPermission(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC) &&
                    hasPermission(Manifest.permission.FOREGROUND_SERVICE)
        } else {
            hasPermission(Manifest.permission.FOREGROUND_SERVICE)
        }

        if (!hasForegroundPrivileges) {
            // The service stops itself before returning the failure, so a caller must not go on as
            // if it were in the foreground.
            stopSelf()
            return Result.failure(
                IllegalStateException("Missing permissions to start a service.")
            )
        }

        // Below API 30, the type is passed as 0.
        val serviceType = if (android.os.Build.VERSION.SDK_INT >= 30) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        } else {
            0
        }

        // The first notification shows progress 0, the default of buildNotification.
        ServiceCompat.startForeground(
            service,
            notificationId,
            buildNotification(specifics = notificationSpecifics),
            serviceType,
        )

        return Result.success(Unit)
    }

    /**
     * The timestamp is set at construction, so any update within one second of creation is
     * skipped.
     */
    private var lastNotificationTime: Long = System.currentTimeMillis()

    protected fun updateProgressNotification(progress: Int) {
        val currentTime = System.currentTimeMillis()
        // Updates are throttled. With the last post at 10000 ms, a call at 10800 (800 apart) is
        // skipped and one at 11001 (1001 apart) posts and resets the timestamp. While isRunning is
        // true, nothing is posted and the timestamp stays put.
        if (currentTime - lastNotificationTime > 1000 && !isRunning) {
            val notification =
                buildNotification(progress = progress, specifics = notificationSpecifics)
            NotificationHelper.postNotification(
                notification = notification,
                id = notificationId,
                context = this
            )
            lastNotificationTime = currentTime
        }
    }


    /**
     * The foreground notification id.
     */
    protected abstract val notificationId: Int

    /**
     * The tag of the service, used for logging and for the unique work names.
     */
    protected abstract val logTag: String

    /**
     * Used to identify upload/download WorkManager jobs, so that all of them can be cancelled
     * by this tag.
     */
    abstract val workTag: String

    /**
     * The channel for all notification related to this transfer service.
     */
    protected abstract val channelId: String


    /**
     * Cancels all upload workers.
     */
    protected suspend fun cancelAllTransfers(): Result2<Unit> {
        try {
            // Only ExecutionException becomes a Failure. Any other exception from await propagates
            // to the caller.
            workManager.cancelAllWorkByTag(workTag).await()
        } catch (exception: ExecutionException) {
            return Result2.Failure(
                message = "Error when cancelling all transfer work.",
                throwable = exception
            )
        }

        return Result2.Success(Unit)
    }


    /**
     * Cancels a single transfer worker. The reference to the worker is the
     * transfer id, stored in the [intent].
     */
    protected fun cancelTransfer(intent: Intent?) {
        if (intent == null) {
            Log.w(logTag, "No intent was sent. Cannot cancel an individual upload without it.")
            return
        }

        // -1L marks a missing extra, so a transfer id of -1 cannot be cancelled.
        val uriToCancel = intent.getLongExtra("transferIdToCancel", -1L)

        if (uriToCancel != -1L) {
            // The cancellation runs asynchronously, so this method returns before WorkManager
            // finishes, and errors are only logged.
            scope.launch {
                try {
                    // The name must match the one used when the work was enqueued, otherwise
                    // nothing is cancelled.
                    workManager.cancelUniqueWork(
                        uniqueWorkName(uriToCancel)
                    ).await()
                    Log.d(logTag, "Successfully canceled worker for transferId <- ${uriToCancel}.")
                } catch (e: Exception) {
                    Log.e(logTag, "Cannot cancel worker for ${uriToCancel}: " + e.message);
                }
            }
        } else {
            Log.w(
                logTag,
                "Missing transferId to cancel an upload. Please provide an uri to identify the upload."
            )
        }
    }

    /**
     * For example, transfer id 42 with logTag "Upload" gives "42.Upload". The same id therefore
     * maps to distinct names in services with different tags.
     */
    protected fun uniqueWorkName(transferId: Long) = "${transferId}.${logTag}"

    /**
     * Returning null refuses binding, so the service is only reachable through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(logTag, "Service gets created: $logTag")

        // The cast throws ClassCastException if the application is not a MainApplication.
        val app = applicationContext as MainApplication
        transferRepository = app.transferRepository
        preferences = app.applicationPreferences
        transferDataSource = app.transfersDataSource.get()
        uploadSource = app.updateTransferStateUseCase.get()
        workManager = app.workManager.get()
        connectivityProvider = ConnectivityProvider(this)

        // This is written on every creation. onDestroy writes lastUploadEnd, so the pair brackets
        // one service lifetime.
        preferences.lastUploadStart = System.currentTimeMillis()
    }

    override fun onDestroy() {
        preferences.lastUploadEnd = System.currentTimeMillis()
        Log.d(logTag, "Destroyed service $logTag")
        super.onDestroy()
    }
}
