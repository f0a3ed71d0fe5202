package de.obberix.myphotos.feature.transfer.worker.store

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.media2.LocalMediaSync
import app.settings2.SettingsStore
import de.obberix.myphotos.MainApplication
import mediadb.MediaDbTransactions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import scheduling.ContentTriggers
import scheduling.ExistingWorkPolicy
import scheduling.LocalStore
import scheduling.WorkRequest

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
            val workManager = LocalStore.getInstance(context)

            // Descendant content changes count as triggers too.
            val triggers = ContentTriggers.Builder().setIncludeDescendants(true).build()

            val uniqueWork = WorkRequest.Builder(MediaStoreWorker::class.java)
                .setTriggers(triggers)
                .addTag(NAME)
                .build()

            // KEEP leaves an already enqueued request under this name in place, so calling enqueue
            // repeatedly adds no duplicate.
            workManager.enqueueUniquePeriodicWork(NAME, ExistingWorkPolicy.KEEP, uniqueWork)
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
        myApplication.getLocalMediaDataSourceUpdater().get()
    }

    /**
     * Any Throwable from the update, including one raised while building the repository, is
     * logged, stored as the last worker error and reported as failure, so the worker never
     * retries.
     */
    override suspend fun doWork(): Result {
        return try {
            // The update runs inside a MediaDbTransactions transaction, while the work itself is
            // moved to the IO dispatcher.
            MediaDbTransactions.runInTransaction(context) {
                withContext(Dispatchers.IO) {
                    repository.update()
                }
            }
            Result.success()
        } catch (e: Throwable) {
            Log.e(NAME, "An Error occurred while updating Media DB", e)

            mediaDb.setLastLocalUpdateWorkerError(e.toString())

            Result.failure()
        }
    }
}
