/*
 * Runs the auto-upload as a WorkManager job, but only while the battery reports charging or full,
 * and appends every failure to a stored error log. The companion's schedule() queues at most one
 * pending request under a fixed unique name, and it needs a connected network. A battery-changed
 * receiver calls schedule() whenever the status turns charging or full. Constructing the worker
 * requires the application to be MainApplication, which supplies the uploader.
 */
package de.obberix.myphotos.feature.transfer.worker.autoupload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.obberix.myphotos.MainApplication
import app.settings2.SettingsStore
import app.upload.AutoUploader
import app.util.nowFormatted

class AutoUploadWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    /**
     * Created on first use, which in this class happens only on the failure path.
     */
    private val store by lazy { SettingsStore(context) }
    private val uploader: AutoUploader

    /**
     * Throws IllegalArgumentException if the application object is not MainApplication, so the
     * uploader is fixed for this worker's lifetime.
     */
    init {
        val app = context.applicationContext as? MainApplication
            ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication")
        uploader = app.autoUploadUseCase.get()
    }

    override suspend fun doWork(): Result {
        return try {
            // Not charging still counts as success, so WorkManager does not rerun this request.
            // Another attempt needs a new schedule() call, for example from the battery receiver.
            if (!isCharging()) {
                return Result.success()
            }

            uploadPending()
            Result.success()
        } catch (t: Throwable) {
            // Append the failure to the stored error log
            val now = nowFormatted()
            // Each failure adds one line, "time: exception", after whatever text is already
            // stored.
            store.lastAutoUploadError = store.lastAutoUploadError + now + ": " + t.toString() + "\n"
            Log.e("AutoUploadWorker", "Auto-upload failed: " + t, t)
            // This returns failure rather than retry, so WorkManager will not rerun this request.
            Result.failure()
        }
    }

    private fun isCharging(): Boolean {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver for the sticky battery intent returns the last broadcast without
        // subscribing. A null result becomes -1, which matches neither status, so it reads as not
        // charging.
        val status = context.registerReceiver(null, filter)
        val status1 = status?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status1 == BatteryManager.BATTERY_STATUS_CHARGING || status1 == BatteryManager.BATTERY_STATUS_FULL
    }

    private suspend fun uploadPending() {
        uploader.autoUpload()
    }

    companion object {
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(AutoUploadWorker::class.java)
                .setConstraints(constraints)
                .addTag("AutoUploadWorker")
                .build()
            // With KEEP, if work named "AutoUploadWorker" is already pending or running, this new
            // request is dropped.
            WorkManager.getInstance(context).enqueueUniqueWork("AutoUploadWorker", ExistingWorkPolicy.KEEP, request)
        }

        fun registerChargeReceiver(context: Context) {
            val receiver = BatteryChangedReceiver()
            // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered as soon
            // as the receiver is registered. A device that is already charging schedules the work
            // right away.
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }

        // Schedules the auto-upload once the device is charging or full
        class BatteryChangedReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent gives a null status, which matches neither constant.
                val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                    schedule(context)
                }
            }
        }
    }
}
