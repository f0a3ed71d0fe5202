/*
 * Acts as the photo data source by combining MediaStore, a local media index and a sync updater.
 * Photos come from the index's flow, and state comes from the updater, which refresh also drives.
 * A deletion goes to MediaStore first, and the index drops the ids only when that delete returns
 * true.
 */
package app.media3

import account.model.BaseImage
import account.model.Directory
import app.photo.client.PhotoDataSource
import app.survey.state.SurveyState
import app.media2.LocalMediaSync
import app.mediaindex.MediaIndex
import app.mediaindex.removeIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.StateFlow

class MediaRepository(
    private val mediaStore: MediaStoreRepository,
    private val mediaDataSource: MediaIndex,
    private val updater: LocalMediaSync
) : PhotoDataSource {
    private val items: Flow<List<BaseImage>> = mediaDataSource.getAll()
    private val status: StateFlow<SurveyState> = updater.state

    override val state: StateFlow<SurveyState> get() = status

    override suspend fun refresh() {
        updater.update()
    }

    override val photos: Flow<List<BaseImage>>
        get() = items

    suspend fun removeIds(ids: List<String>) {
        if (mediaStore.deleteByIds(ids)) {
            mediaDataSource.removeIds(ids)
        }
    }
    
    /**
     * Reads albums straight from MediaStore and does not use the index.
     */
    fun getAllMediaItems(): List<Directory> {
        return mediaStore.getAlbums()
    }

    /**
     * first() suspends until the flow emits, then returns that one list rather than observing
     * later updates.
     */
    suspend fun getItemsSnapshot(): List<BaseImage> {
        return photos.first()
    }

    suspend fun getItemsByPath(relativePath: String): List<BaseImage> {
        return mediaDataSource.findByRelativePath(relativePath).first()
    }
}
