/*
 * Base class for coroutine workers that run all their work on one shared dispatcher backed by a
 * single thread.
 */
package de.obberix.myphotos.feature.transfer.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

abstract class TransferWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    // All transfer workers share one single-threaded dispatcher, so transfers run one after another
    override val coroutineContext: CoroutineDispatcher = executorScope

    companion object {
        /**
         * Created once, on first use of the companion object, and shared by every subclass
         * instance.
         */
        private val executorScope: ExecutorCoroutineDispatcher = Executors
            .newSingleThreadExecutor()
            .asCoroutineDispatcher()
    }
}
