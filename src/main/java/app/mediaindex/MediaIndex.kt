package app.mediaindex

import account.model.BaseImage
import kotlinx.coroutines.flow.Flow

/**
 * Index of the device media kept by the app, keyed by the media store id.
 */
interface MediaIndex {
    fun getAll(): Flow<List<BaseImage>>

    fun findByRelativePath(relativePath: String): Flow<List<BaseImage>>

    suspend fun deleteById(id: String)
}

/**
 * Removes the entries one by one, in the order of [ids].
 */
suspend fun MediaIndex.removeIds(ids: List<String>) {
    ids.forEach { deleteById(it) }
}
