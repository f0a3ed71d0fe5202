/*
 * Reads a photo's face tag boxes and reassigns boxes between face clusters through the two
 * injected services, converting each TagBoxResponse into a domain object. getZoomAreas maps
 * responses to DetectedFace and builds the cover URL from baseUrl and the album cover id, while
 * changeFaceBox and removeFromCluster both go through setCluster and map its reply to a FaceBox.
 */
package app.faces

import app.util.buildFaceCoverUrl
import de.obberix.myphotos.client.faces.ChangeFaceBoxParam
import de.obberix.myphotos.client.faces.FacesClusterService
import de.obberix.myphotos.client.faces.FacesTagBoxesService
import de.obberix.myphotos.client.faces.TagBoxId
import de.obberix.myphotos.client.faces.TagBoxResponse

class FaceTagBoxRepository(
    private val facesTagBoxesService: FacesTagBoxesService,
    private val facesClusterService: FacesClusterService,
    private val baseUrl: String,
) {
    /**
     * Yields null, not an empty list, when the response carries no boxes list.
     */
    suspend fun getZoomAreas(
        photoId: String,
    ): List<DetectedFace>? = facesTagBoxesService
            .fetchTagBoxes(photoId)
            .boxes
            ?.map { it.toZoomArea() }

    suspend fun changeFaceBox(id: String, targetFaceContainerId: String): FaceBox =
        facesClusterService
            .setCluster(TagBoxId(id), ChangeFaceBoxParam(targetFaceContainerId))
            .toTagBox()

    /**
     * Makes the same setCluster call as changeFaceBox but passes no ChangeFaceBoxParam.
     */
    suspend fun removeFromCluster(id: String): FaceBox = facesClusterService.setCluster(TagBoxId(id)).toTagBox()

    private fun TagBoxResponse.toZoomArea(): DetectedFace = DetectedFace(
        id = id,
        photoId = photoId,
        albumId = albumId,
        name = albumName,
        faceCoverUrl = buildFaceCoverUrl(baseUrl, albumCoverId),
        x = x,
        y = y,
        width = width,
        height = height,
    )

    private fun TagBoxResponse.toTagBox(): FaceBox = FaceBox(
        id = id,
        photoId = photoId,
        albumId = albumId,
        x = x,
        y = y,
        width = width,
        height = height,
    )

}
