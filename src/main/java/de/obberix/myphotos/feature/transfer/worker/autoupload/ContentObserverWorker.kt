/*
 * Reacts to content-URI changes in two steps. It re-arms the content observer first. Then, if
 * changes were reported and media permissions are granted, it enqueues a chain: a media-store
 * scan, followed by AutoUploadWorker when auto-upload is enabled. Each chain gets a unique name
 * from the current millisecond, so KEEP drops a chain only if its name collides. Any exception is
 * logged and returns retry.
 */
package de.obberix.myphotos.feature.transfer.worker.autoupload

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.obberix.myphotos.feature.transfer.worker.store.MediaStoreWorker
import app.transfer.observer.ContentObserverScheduler
import permissions.PermissionManager
import app.settings2.SettingsStore
import java.util.concurrent.TimeUnit.MILLISECONDS

class ContentObserverWorker(
    private val context: Context,
    private val params: WorkerParameters
) : Worker(context, params) {
    private val store by lazy { SettingsStore(context) }

    override fun doWork(): Result {
        return try {
            // Re-armed on every run, before the checks, so observing continues even when nothing
            // is enqueued below.
            ContentObserverScheduler.scheduleContentObserver(context)
            val triggers = params.triggeredContentUris
            val hasPermissions = PermissionManager.hasMediaPermissions(context)
            if (!triggers.isEmpty() && hasPermissions) {
                val name = "content_" + System.currentTimeMillis()
                val workManager = WorkManager.getInstance(context)
                var continuation = workManager.beginUniqueWork(
                    name, ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(MediaStoreWorker::class.java)
                        .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            10 * DateUtils.SECOND_IN_MILLIS, MILLISECONDS
                        ).addTag("content_worker").build()
                )
                if (store.isAutoUploadEnabled()) {
                    // The upload runs only after MediaStoreWorker succeeds; if the scan fails,
                    // WorkManager fails this step too. The chain does not use the unique name
                    // "AutoUploadWorker", so it can run alongside a request queued by schedule().
                    continuation = continuation.then(
                        OneTimeWorkRequest.Builder(AutoUploadWorker::class.java).setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            10 * DateUtils.SECOND_IN_MILLIS, MILLISECONDS
                        ).addTag("content_worker").setInputData(
                            inputData
                        ).build()
                    )
                }
                continuation.enqueue()
            }
            Result.success()
        } catch (e: Throwable) {
            Log.e("ContentURI", "Exception: " + e)
            // Retry also covers a failure in scheduleContentObserver, so re-arming is attempted
            // again.
            Result.retry()
        }
    }

    companion object
}
