package de.obberix.myphotos.feature.transfer.worker.store

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.media2.LocalMediaSync
import app.settings2.SettingsStore
import de.obberix.myphotos.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaStoreWorker(
        private val context: Context,
        params:WorkerParameters):
CoroutineWorker(context, params)
{
    companion object {
        private const val NAME = "MediaStoreWorker"

        /**
         * Enqueues the unique MediaStoreWorker work request, keeping an already enqueued one.
         * @param context the context to enqueue work with
         */
        fun enqueue(context:Context) {
            Log.d(NAME, "Enqueue unique periodic worker called")
            val workManager = WorkManager.getInstance(context)

            // Descendant content changes count as triggers too.
            val triggers = Constraints.Builder()
                .addContentUriTrigger(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true)
                .build()

            val uniqueWork = OneTimeWorkRequest.Builder(MediaStoreWorker::class.java)
                .setConstraints(triggers)
                .addTag(NAME)
                .build()

            // KEEP leaves an already enqueued request under this name in place, so calling enqueue
            // repeatedly adds no duplicate.
            workManager.enqueueUniqueWork(NAME, ExistingWorkPolicy.KEEP, uniqueWork)
        }
    }

    private val mediaDb: SettingsStore by lazy {
        SettingsStore(context)
    }

    private val repository: LocalMediaSync by lazy {
        val applicationContext= context.applicationContext
        // Throws when the application context is not a MainApplication; this surfaces on first use
        // inside doWork and ends as a failure.
        val myApplication= applicationContext as? MainApplication?: throw IllegalArgumentException(
            "Application context doesn't originate from MainApplication")
        myApplication.localMediaDataSourceUpdater.get()
    }

    /**
     * Any Throwable from the update, including one raised while building the repository, is
     * logged, stored as the last worker error and reported as failure, so the worker never
     * retries.
     */
    override suspend fun doWork(): Result {
        return try {
            // The work is moved to the IO dispatcher. It runs outside a Room transaction: the
            // sync queries the database from IO threads of its own, which Room refuses inside a
            // suspending transaction.
            withContext(Dispatchers.IO) {
                repository.update()
            }
            Result.success()
        } catch (e: Throwable) {
            Log.e(NAME, "An Error occurred while updating Media DB", e)

            mediaDb.lastLocalUpdateWorkerError = e.toString()

            Result.failure()
        }
    }
}
