/*
 * Undoes a share by sending the album to the backend that matches its container type, and returns
 * whatever album that backend hands back. Photo share destinations are deleted outright, while
 * album, event, project and ordered-product shares are unshared.
 */
package sharing.usecase

import account.model.Album
import app.search.ContainerType
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher
import sharing2.AlbumSharingImpl
import sharing2.LegacyAlbumSharing
import sharing2.ProductSharingImpl
import sharing2.SharedElementsClient
import sharing2.SharingRepository

class SharingRoutingUseCase(
    private val sharingRepository: SharedElementsClient,
    private val albumSharingRepository: AlbumSharingImpl,
    private val eventSharingRepository: LegacyAlbumSharing,
    private val projectSharingRepository: SharingRepository,
    private val productSharingRepository: ProductSharingImpl,
    defaultDispatcher: CoroutineDispatcher
) : ResultUseCase<Album, Album>(defaultDispatcher) {

    override suspend fun doWork(params: Album): Album {
        return when (params.type) {
            ContainerType.PhotosShareDestination -> sharingRepository.deleteSharedAlbum(params)
            ContainerType.AlbumType -> albumSharingRepository.unshareProject(params)
            ContainerType.EventType -> eventSharingRepository.unshareProject(params)
            is ContainerType.Projects -> {
                projectSharingRepository.unshareProject(params)
            }
            is ContainerType.OrderedProducts -> productSharingRepository.unshareProject(params)

            else -> {
                params
            }
        }
    }
}
