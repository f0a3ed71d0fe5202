package datastore.corruption

import androidx.datastore.core.CorruptionException
import datastore.CorruptionHandler

/**
 * Corruption handler that rethrows the corruption exception.
 */
class CorruptionRethrower<T> : CorruptionHandler<T> {
    /**
     * Rethrows the provided corruption exception.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        // Propagates the failure to the DataStore caller instead of producing a replacement value,
        // so reads keep failing.
        throw ex
    }
}
