/*
 * Models a dashboard tile's content as a closed set of states. Idle, Dismissed and Unavailable
 * carry nothing, and TileError carries only an exception. Each other subclass holds the payload
 * for one kind of tile. Because the class is sealed, a `when` over it can be exhaustive, so a new
 * subclass must be handled in every such `when`.
 */
package de.obberix.myphotos.repository.dashboard

import account.model.PhotoOfTheDay

sealed class TileData {
    object Idle : TileData()
    /**
     * Stands in for tile content, holding only the exception.
     */
    data class TileError(val error: Exception) : TileData()
    data class Greeting(
        val firstName: String,
        val lastName: String,
        val stats: UserStats
    ) : TileData()
    data class LastUploaded(
        val photoUris: List<String>
    ) : TileData()
    data class LastOrderedProduct(val product: ProductData) : TileData()
    data class LastProject(val projectData: ProjectData) : TileData()
    data class NewMemories(
        val albumId: String,
        val coverPhotoUri: String,
        val title: String,
        val type: MemoryType
    ) : TileData()
    /**
     * Plain URIs and PhotoOfTheDay candidates are separate lists, and nothing here ties their
     * sizes together.
     */
    data class PhotoOfTheDayCandidates(
        val photoUris: List<String>,
        val candidates: List<PhotoOfTheDay>
    ) : TileData()
    data class AiFeatures(
        val acceptClassification: Boolean,
        val acceptFaceRecognition: Boolean,
        val acceptPlaces: Boolean
    ) : TileData()
    data class PhotoAward(val url: String) : TileData()
    data class PhotobookContest(val url: String) : TileData()
    data class FlashbackEvent(
        val photoUris: List<String>,
        val albumId: String,
        val title: String,
        val startDateLong: Long,
        val endDateLong: Long
    ) : TileData()
    object Dismissed : TileData()
    object Unavailable : TileData()
}
