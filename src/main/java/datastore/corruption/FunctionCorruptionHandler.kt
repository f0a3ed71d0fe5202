package datastore.corruption

import androidx.datastore.core.CorruptionException
import datastore.CorruptionHandler

/**
 * Produces a replacement value when handling corrupted DataStore data.
 */
class FunctionCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    /**
     * Delegates corruption recovery to [produceNewData].
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        // Whatever the function returns replaces the corrupted data; if it throws, that exception
        // propagates instead.
        return produceNewData(ex)
    }
}
