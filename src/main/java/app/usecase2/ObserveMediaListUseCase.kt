/*
 * Hands out the data source's photos Flow as is, with no dispatcher change or mapping applied.
 */
package app.usecase2

import account.model.BaseImage
import app.photo.client.PhotoDataSource
import kotlinx.coroutines.flow.Flow

class ObserveMediaListUseCase(
    private val mediaRepository: PhotoDataSource
) : FlowUseCase<List<BaseImage>>() {
    override operator fun invoke(): Flow<List<BaseImage>> {
        return mediaRepository.photos
    }
}
