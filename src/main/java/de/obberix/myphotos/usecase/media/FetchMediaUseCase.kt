/*
 * Loads a list of media items from one of four sources and can narrow it to plain images.
 * doExecute picks the source from the FetchType case: a local folder path, the whole local
 * snapshot, a remote album or event, or the timeline. doExecute is handed to LiveDataUseCase,
 * which also receives the dispatcher. Remote containers go through fetchPhotos to
 * fetchContainerPhotos. Every result then passes through filterImages.
 */
package de.obberix.myphotos.usecase.media

import app.album.remote.AlbumApiClient
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import app.event.remote.RemoteEventRepository
import kotlinx.coroutines.CoroutineDispatcher
import app.media3.MediaRepository
import account.model.BaseImage
import account.model.Image
import app.photo.client.PhotoRepository
import app.usecase2.LiveDataUseCase

class FetchMediaUseCase(
    private val photoRepository: PhotoRepository,
    private val albumRepository: AlbumApiClient,
    private val eventRepository: RemoteEventRepository,
    private val localMediaRepository: MediaRepository,
    private val dispatcher: CoroutineDispatcher
) : LiveDataUseCase<FetchType, List<BaseImage>>(dispatcher) {

    private suspend fun fetchContainerPhotos(containerId: ContainerId): List<BaseImage> {
        // This when has no else branch, so a new ContainerId subtype must be added here before the
        // code compiles again.
        return when (containerId) {
            is AlbumId -> albumRepository.getPhotos(containerId.id)
            is EventId -> eventRepository.getPhotos(containerId.id)
        }
    }

    // Without a container, all photos of the timeline are loaded
    private suspend fun fetchPhotos(containerId: ContainerId? = null): List<BaseImage> {
        if (containerId != null) {
            return fetchContainerPhotos(containerId)
        }
        return photoRepository.loadPhotos()
    }

    private fun filterImages(list: List<BaseImage>, imagesOnly: Boolean): List<BaseImage> {
        if (imagesOnly) {
            // Keeps only elements that are Image and drops every other BaseImage subtype, keeping
            // their order. An empty list stays empty.
            val filtered = list.filterIsInstance<Image>()
            return filtered
        } else {
            return list
        }
    }

    override suspend fun doExecute(parameters: FetchType): List<BaseImage> {

        // Timeline calls fetchPhotos with no id, which makes it fall through to photoRepository.
        val media: List<BaseImage> = when (parameters) {
            is FetchType.LocalFolder -> localMediaRepository.getItemsByPath(parameters.relativePath)
            is FetchType.LocalMedia -> localMediaRepository.getItemsSnapshot()
            is FetchType.RemoteContainer -> fetchPhotos(parameters.id)
            is FetchType.Timeline -> fetchPhotos()
        }
        return filterImages(media, parameters.imagesOnly)
    }

}
