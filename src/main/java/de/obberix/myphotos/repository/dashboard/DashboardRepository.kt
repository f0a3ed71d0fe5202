/*
 * Turns the dashboard service's tile list into DashboardTile values, each pairing the tile's
 * ranking with typed TileData. loadDashboardTiles fetches the list, resolveTiles maps each entry
 * through resolveTile, and resolveTile picks a parser by the tile's name. Most parsers read fields
 * from the loosely typed data map with getFromMap and build image URLs from baseUrl. The
 * photoOfTheDay and flashbackEvent tiles also call further services. Parsers wrapped in runSafely
 * turn an IllegalArgumentException into an error tile, while the unwrapped ones let any exception
 * leave loadDashboardTiles.
 */
package de.obberix.myphotos.repository.dashboard

import de.obberix.myphotos.client.account.UserStorageStatsResponse
import de.obberix.myphotos.client.dashboard.DashBoardService
import de.obberix.myphotos.client.dashboard.DashboardTileListResponse
import de.obberix.myphotos.client.dashboard.DashboardTileResponse
import de.obberix.myphotos.client.events.EventService
import app.photo.client.PhotoRepository
import app.util.buildPhotoSizeUrl
import app.util.buildPreviewStreamUrl
import app.util.buildPreviewUrl

class DashboardRepository(
    private val dashboardService: DashBoardService,
    private val eventService: EventService,
    private val photoRepository: PhotoRepository,
    private val baseUrl: String
) {
    /**
     * Tiles are resolved one after another in list order, because map calls the suspending
     * resolveTile for each entry in turn.
     */
    suspend fun loadDashboardTiles(): List<DashboardTile> =
        resolveTiles(dashboardService.getDashboardTiles())

    private suspend fun loadFlashbackEvent(response: DashboardTileResponse): TileData {
        val dataForType = response.data
        val eventResponse = getFromMap<Map<String, Any?>>(dataForType, "event")
        val eventId = getFromMap<String>(eventResponse, "id")
        val eventName = getFromMap<String>(eventResponse, "name")
        // Dates arrive as Double in the map and are truncated by toLong, so 1.7E12 becomes
        // 1700000000000.
        val startTimeInMilliseconds = getFromMap<Double>(eventResponse, "startDate").toLong()
        val endTimeInMilliseconds = getFromMap<Double>(eventResponse, "endDate").toLong()
        // The tile data supplies only the event's id, and the photos come from this extra fetch.
        // This parser is not wrapped in runSafely, so a failing fetch or missing field propagates
        // out of loadDashboardTiles.
        val event = eventService.fetch(id = eventId, representatives = 5)
        // A null photoIds list gives the tile no photos instead of failing.
        val photoIds = event.photoIds?.map { baseUrl.buildPhotoSizeUrl(it, "minHeight600") } ?: emptyList()
        return TileData.FlashbackEvent(photoIds, eventId, eventName, startTimeInMilliseconds, endTimeInMilliseconds)
    }

    /**
     * runSafely catches only IllegalArgumentException, so other failures while reading fields
     * still propagate.
     */
    private fun loadGreeting(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        val firstname = getFromMap<String>(dataForType, "firstname")
        val lastname = getFromMap<String>(dataForType, "lastname")
        val stats = getFromMap<UserStorageStatsResponse>(dataForType, "stats").toStats()
        TileData.Greeting(firstName = firstname, lastName = lastname, stats = stats)
    }

    private fun loadLastOrderedProduct(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        val productResponse = getFromMap<Map<String, Any?>>(dataForType, "product")
        val productId = getFromMap<String>(productResponse, "id")
        // A missing title falls back to an empty string, while a missing id still fails the tile.
        val title = getOrDefaultFromMap(productResponse, "title", "")
        // The preview URL uses index 0 and the minHeight300 size.
        TileData.LastOrderedProduct(
            product = ProductData(
                id = productId,
                title = title,
                previewUri = baseUrl.buildPreviewUrl(productId, 0, "minHeight300")
            )
        )
    }

    private fun loadLastProject(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        val projectResponse = getFromMap<Map<String, Any?>>(dataForType, "project")
        val projectId = getFromMap<String>(projectResponse, "id")
        val projectTitle = getFromMap<String>(projectResponse, "title")
        val previewId = getFromMap<String>(projectResponse, "previewId")
        // The numeric group id arrives as Double and is truncated, so 12.0 becomes 12.
        val articleGroupId = getFromMap<Double>(projectResponse, "articleGroupId").toInt()
        // The project counts as shared whenever the key holds a non-null value. An absent key or
        // null value gives false.
        val isSharedViaLink = projectResponse["sharingConfiguration"] != null
        TileData.LastProject(
            projectData = ProjectData(
                id = projectId,
                title = projectTitle,
                coverPhotoUri = baseUrl.buildPreviewStreamUrl(projectId, previewId),
                articleGroupId = articleGroupId,
                isShared = isSharedViaLink
            )
        )
    }

    private fun loadLastUploaded(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        // Unlike the other photo tiles, this uses buildPhotoSizeUrl's default size.
        val photos = getFromMap<List<String>>(dataForType, "photoIds").map { baseUrl.buildPhotoSizeUrl(it) }
        TileData.LastUploaded(photos)
    }

    private fun parseNewMemories(response: DashboardTileResponse): TileData {
        val dataForType = response.data
        val albumResponse = getFromMap<Map<String, Any?>>(dataForType, "album")
        val albumId = getFromMap<String>(albumResponse, "id")
        val coverPhotoId = getFromMap<String>(albumResponse, "coverPhotoId")
        val coverPhotoPreviewUrl = baseUrl.buildPhotoSizeUrl(coverPhotoId, size = "minHeight600")
        val title = getFromMap<String>(albumResponse, "name")
        // The type is upper-cased before the enum lookup, so "abc" is looked up as ABC.
        val memoryType = getFromMap<String>(albumResponse, "type").uppercase()
        // valueOf throws IllegalArgumentException for an unknown type. This parser is not wrapped
        // in runSafely, so that exception leaves loadDashboardTiles rather than becoming an error
        // tile.
        val enum = MemoryType.valueOf(memoryType)
        return TileData.NewMemories(albumId, coverPhotoPreviewUrl, title, enum)
    }

    /**
     * The tile's own data is ignored. The candidates come from the photo repository, and both the
     * display URLs and the raw candidates are kept.
     */
    private suspend fun loadPhotoOfTheDay(): TileData {
        val photoOfTheDayCandidates = photoRepository.getPhotoOfTheDayCandidates(
            amount = 4, aspectRatio = "landscape",
        )
        val photoOfTheDayCandidateIds = photoOfTheDayCandidates.map { it.photo.id }
        val photoOfTheDayCandidateUrlsForDisplay = photoOfTheDayCandidateIds.map {
            baseUrl.buildPhotoSizeUrl(it, "minHeight600")
        }
        return TileData.PhotoOfTheDayCandidates(photoOfTheDayCandidateUrlsForDisplay, photoOfTheDayCandidates)
    }

    private fun loadPhotoAward(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        val url = getFromMap<String>(dataForType, "url")
        TileData.PhotoAward(url)
    }

    private fun loadPhotobookContest(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        val url = getFromMap<String>(dataForType, "url")
        TileData.PhotobookContest(url)
    }

    private fun loadAiFeatures(response: DashboardTileResponse): TileData = runSafely {
        val dataForType = response.data
        val classificationAccepted = getFromMap<Boolean>(dataForType, "acceptClassification")
        val faceRecognitionAccepted = getFromMap<Boolean>(dataForType, "acceptFaceRecognition")
        val placesAccepted = getFromMap<Boolean>(dataForType, "acceptPlaces")
        TileData.AiFeatures(
            acceptClassification = classificationAccepted,
            acceptFaceRecognition = faceRecognitionAccepted,
            acceptPlaces = placesAccepted
        )
    }

    // Turns a failed parse of the tile data into an error tile
    private fun runSafely(run: () -> TileData): TileData = try {
        run()
    } catch (e: IllegalArgumentException) {
        // Any other exception type is not caught here and reaches the caller.
        TileData.TileError(e)
    }

    private suspend fun resolveTile(tile: DashboardTileResponse): DashboardTile {
        val ranking = tile.ranking
        // The faq, uploadPhotos and tutorialVideo tiles map to fixed states without reading their
        // data. An unknown name becomes an error tile instead of throwing, so the remaining tiles
        // are still returned.
        val tileData = when (tile.name) {
            "greeting" -> loadGreeting(tile)
            "photoOfTheDay" -> loadPhotoOfTheDay()
            "photoAward" -> loadPhotoAward(tile)
            "photobookContest" -> loadPhotobookContest(tile)
            "faq" -> TileData.Idle
            "newMemories" -> parseNewMemories(tile)
            "flashbackEvent" -> loadFlashbackEvent(tile)
            "lastProject" -> loadLastProject(tile)
            "lastOrderedProduct" -> loadLastOrderedProduct(tile)
            "lastUploaded" -> loadLastUploaded(tile)
            "aiFeatures" -> loadAiFeatures(tile)
            "uploadPhotos" -> TileData.Dismissed
            "tutorialVideo" -> TileData.Unavailable
            else -> TileData.TileError(IllegalArgumentException("Could not handle tile of type ${tile.name}"))
        }
        // The ranking is passed through unchanged, and no sorting happens here.
        return DashboardTile(ranking, tileData)
    }

    private suspend fun resolveTiles(tilesResponse: DashboardTileListResponse): List<DashboardTile> =
        tilesResponse.tiles?.map {
            resolveTile(it)
        } ?: listOf()
}
