/*
 * Builds a fully enriched media item by running it through five stages in sequence: local EXIF
 * reading, a remote refetch, location-name resolution, tags, then faces. Each stage takes the
 * previous stage's output, so changing the order changes what later stages receive.
 */
package photo.media.usecase

import account.model.BaseImage
import account.model.dataOrDefault
import app.map2.MediaLocationResolver
import app.usecase2.LiveDataUseCase
import faces.FaceTagBoxUpdateUseCase
import kotlinx.coroutines.CoroutineDispatcher
import tags.TagsUseCase

class FetchMetadataUseCase(
    private val fetchLocalMetadataUseCase: LocalMetadataUseCase,
    private val fetchRemoteMetadataUseCase: RemoteMetadataUseCase,
    private val fetchLocationNameUseCase: MediaLocationResolver,
    private val fetchTagsUseCase: TagsUseCase,
    private val fetchFacesUseCase: FaceTagBoxUpdateUseCase,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<FetchMetadataParam, BaseImage>(dispatcher) {

    override suspend fun doExecute(parameters: FetchMetadataParam): BaseImage {
        val enriched = fetchLocalMetadataUseCase.enrich(parameters.media)
        val remote = fetchRemoteMetadataUseCase.fetchRemoteMetadata(enriched, parameters.sessionId)
        val resolved = fetchLocationNameUseCase.resolveLocation(remote)
        val tags = fetchTagsUseCase.fetchTags(resolved)
        val faces = fetchFacesUseCase(tags)

        // The face stage returns a wrapper; the tags-stage image is passed to dataOrDefault as the
        // fallback value.
        return faces.dataOrDefault(tags)
    }
}
