/*
 * Bridges a coroutine Deferred to a Guava ListenableFuture by completing the adapter's completer
 * from the Deferred's completion handler.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Convert a [Deferred] into [com.google.common.util.concurrent.ListenableFuture]
 */
fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> = CallbackToFutureAdapter.getFuture { completer ->
    invokeOnCompletion { exception ->
        if (exception == null) {
            completer.set(getCompleted())

        } else if (exception is CancellationException) {
            completer.setCancelled()

        } else {
            completer.setException(exception)
        }
    }

    // The resolver's return value serves only as the future's debug label in its toString.
    tag

}
