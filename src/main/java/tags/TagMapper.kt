/*
 * Converts tag responses from the photo client into app models. A tag becomes an Album typed as a
 * tag destination. Each photo in a tag becomes an Image or a Video, chosen by its MIME type, with
 * both filling metadata the same way and using defaults for a missing rating, file size or colour.
 * Any other type stops the conversion with an exception.
 */
package tags

import account.model.Album
import account.model.BaseImage
import account.model.Image
import account.model.ImageMetadata
import account.model.Video
import account.model.VideoMetadata
import account.model.isImage
import account.model.isVideo
import app.search.ContainerType
import app.util.buildPhotoUrl
import app.util.buildPhotoUrlOrNull
import de.obberix.myphotos.client.tags.PhotoTagResponse
import de.obberix.myphotos.client.tags.SimpleTagPhotosResponse

/**
 * baseUrl and cldId default to null, so tag lists can be mapped without them; the cover URL is
 * whatever buildPhotoUrlOrNull returns for those inputs.
 */
fun PhotoTagResponse.toTagModel(baseUrl: String? = null, cldId: String? = null): Album {
    val coverPhoto = buildPhotoUrlOrNull(baseUrl, coverPhotoId, cldId)
    // coverPhotoId keeps the raw cover photo id, while coverPhotoUri holds the URL built from it.
    return Album(
        id = id,
        name = name,
        coverPhotoId = coverPhotoId,
        coverPhotoUri = coverPhoto,
        type = ContainerType.TagDestination,
        photoCount = photoCount
    )
}

fun SimpleTagPhotosResponse.toPhotoModel(baseUrl: String, cldId: String? = null): BaseImage {
    val photoUrl = buildPhotoUrl(baseUrl, id, cldId)
    // Image is checked first, so a MIME type that satisfied both checks would be mapped as an
    // Image.
    if (mimeType.isImage()) {
        val imageMetadata = ImageMetadata(
            rotation = rotation,
            tsChanged = tsChanged,
            tsCreated = timestamp,
            width = width,
            height = height,
            rating = rating ?: 0,
            fileSize = filesize ?: 0L,
            avgHexColor = avgHexColor ?: "#ffffff",
        )
        return Image(
            id = id,
            uri = photoUrl,
            md5Hash = md5Hash ?: "",
            mimeType = mimeType,
            filename = name,
            metadata = imageMetadata,
        )
    } else if (mimeType.isVideo()) {
        // The duration is converted to a Long and multiplied by 1000, so 12 becomes 12000; a
        // missing duration stays null rather than 0.
        val duration = duration?.toLong()?.times(1000)
        // A video with a null or empty resolution list is flagged as still being transcoded.
        val showError = videoResolutions.isNullOrEmpty()
        val videoMetadata = VideoMetadata(
            rotation = rotation,
            tsChanged = tsChanged,
            tsCreated = timestamp,
            width = width,
            height = height,
            rating = rating ?: 0,
            fileSize = filesize ?: 0L,
            avgHexColor = avgHexColor ?: "#ffffff",
            duration = duration,
        )
        return Video(
            id = id,
            uri = photoUrl,
            md5Hash = md5Hash ?: "",
            mimeType = mimeType,
            filename = name,
            metadata = videoMetadata,
            isBeingTranscoded = showError,
            conversionFailed = false,
        )
    } else {
        // error throws IllegalStateException, and when this runs inside a list mapping it aborts
        // the whole list, not just this item.
        error("Media type not supported ${mimeType}")
    }

}
