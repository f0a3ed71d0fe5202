/*
 * Hands out the shared coroutine dispatchers: Default for CPU-bound work, IO for blocking calls.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    fun getDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
    fun getIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
