package app.media

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

/**
 * Runs the passed block, cancelling any load that went through this instance earlier and is still running.
 * Coordination is lock-free, based on [AtomicReference].
 */
class SharedLoader<T> {
    /**
     * Holds the load currently registered, or null when none is running; a load only clears the
     * slot if it still holds itself.
     */
    private val current = AtomicReference<Deferred<T>?>(null)

    suspend fun loadShared(block: suspend () -> T): T {
        current.get()?.cancelAndJoin() // cancel a previous load and wait until it has finished
        return coroutineScope {
            // Started lazily, so the block does not run until this load has been registered in the
            // loop below.
            val deferred = async(start = CoroutineStart.LAZY) { block() }
            deferred.invokeOnCompletion { current.compareAndSet(deferred, null) } // free the slot once this load completes
            // If another caller registered first, that load is cancelled and registration retried,
            // so only the newest caller's block runs.
            while (
                !current.compareAndSet(null, deferred) // attempt to register this load as the current one
            ) {
                current.get()?.cancelAndJoin() // cancel the load registered in the meantime...
                yield() // ...and try again
            }
            // Awaiting starts the lazy block; cancellation from a newer caller surfaces here as
            // CancellationException.
            deferred.await()
        }
    }
}
