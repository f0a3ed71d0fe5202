package errors

import androidx.work.ListenableWorker
import java.io.IOException

/**
 * Attempts a worker may use before an IO failure counts as final.
 */
private const val MAX_RUN_ATTEMPTS = 5

/**
 * IO failures (no network, timeouts) are retried until the worker has run MAX_RUN_ATTEMPTS times;
 * any other failure, or the last IO failure, ends the work as failed.
 */
fun Throwable.toResult(runAttemptCount: Int): ListenableWorker.Result =
    if (this is IOException && runAttemptCount < MAX_RUN_ATTEMPTS - 1) {
        ListenableWorker.Result.retry()
    } else {
        ListenableWorker.Result.failure()
    }
