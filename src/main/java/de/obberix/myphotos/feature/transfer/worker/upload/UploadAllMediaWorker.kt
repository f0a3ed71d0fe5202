/*
 * Schedules and runs a one-off background job that invokes the app's upload task once a network
 * connection is available. The companion enqueues a single unique request, and WorkManager then
 * builds the worker, which takes the task from the application object and calls it once in doWork.
 */
package de.obberix.myphotos.feature.transfer.worker.upload

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.obberix.myphotos.MainApplication
import app.upload.UploadAllMediaTask
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class UploadAllMediaWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {
        fun enqueueOneTime(context: Context) {
            Log.d("UploadAllMediaWorker", "Enqueue one time worker")
            // WorkManager holds the request until the device reports a connected network of any
            // type.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val work = OneTimeWorkRequest.Builder(UploadAllMediaWorker::class.java)
                .setConstraints(constraints)
                .addTag("UploadAllMediaWorker")
                .build()

            // KEEP: a pending or running upload pass is not replaced
            WorkManager.getInstance(context).enqueueUniqueWork(
                "UploadAllMediaWorker",
                ExistingWorkPolicy.KEEP,
                work
            )
        }
    }

    /**
     * Construction throws IllegalArgumentException unless the application context is
     * MainApplication, and each worker instance fetches its own task through get().
     */
    private val uploader: UploadAllMediaTask = (context.applicationContext as? MainApplication
        ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication"))
        .uploadAllMediaUseCase.get()

    override suspend fun doWork(): Result {
        return try {
            Log.d("UploadAllMediaWorker", "Checking and enqueuing new media files")
            uploader(Unit)
            Result.success()
        } catch (e: Throwable) {
            // Any throwable, including cancellation, ends as failure rather than retry, so
            // WorkManager does not rerun the job and another pass needs a new enqueueOneTime call.
            Log.e("UploadAllMediaWorker", "Error enqueueing all media files", e)
            Result.failure()
        }
    }
}
