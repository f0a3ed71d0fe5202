/*
 * Fetches photo-of-the-day candidates from the repository using the caller's aspect ratio and
 * inclusion options. It then removes any candidate whose simplified MIME type marks it as a
 * defective JPEG.
 */
package photo.media.usecase

import account.model.PhotoOfTheDay
import app.media.simplifiedMimeType
import app.photo.client.PhotoRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class PhotosOfTheDayUseCase(
	private val repository: PhotoRepository,
	dispatcher: CoroutineDispatcher
): LiveDataUseCase<PhotosOfTheDayUseCase.PhotosOfTheDayParam, List<PhotoOfTheDay>>(dispatcher) {

	/**
	 * Options forwarded to the repository; the with* flags default to false, and resolveLocation
	 * and strategy default to null.
	 */
	data class PhotosOfTheDayParam(
		val aspectRatio: String,
		val amount: Int = DEFAULT_AMOUNT,
		val withEvents: Boolean = false,
		val withAlbums: Boolean = false,
		val withProjects: Boolean = false,
		val withFaces: Boolean = false,
		val withTags: Boolean = false,
		val resolveLocation: Int? = null,
		val strategy: String? = null,
	)

	override suspend fun doExecute(parameters: PhotosOfTheDayParam): List<PhotoOfTheDay> {
		return repository.getPhotoOfTheDayCandidates(
			amount = DEFAULT_AMOUNT,
			aspectRatio = parameters.aspectRatio,
			withEvents = parameters.withEvents,
			withAlbums = parameters.withAlbums,
			withProjects = parameters.withProjects,
			withFaces = parameters.withFaces,
			withTags = parameters.withTags,
			resolveLocation = parameters.resolveLocation,
			strategy = parameters.strategy,
		).excludeDefectJpeg()
	}

	/**
	 * Filtering happens after the fetch, so the list can be shorter than requested: 12 candidates
	 * with 2 marked defect_jpeg yield 10.
	 */
	private fun List<PhotoOfTheDay>.excludeDefectJpeg() = filter {
		it.photo.mimeType.simplifiedMimeType != "defect_jpeg"
	}

	companion object {
		const val DEFAULT_AMOUNT = 12
	}
}
