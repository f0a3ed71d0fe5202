package app.photo.client

import account.model.BaseImage
import account.model.Image
import account.model.ImageMetadata
import account.model.Location
import account.model.PhotoOfTheDay
import account.model.PhotoTag
import account.model.Video
import account.model.VideoMetadata
import account.model.isImage
import account.model.isVideo
import account.model.toOriginator
import app.util.buildPhotoUrl
import de.obberix.myphotos.client.photo.DetailedPhotoResponse
import de.obberix.myphotos.client.photo.PhotoChangeParam
import de.obberix.myphotos.client.photo.PhotoOfTheDayCandidateListResponse
import de.obberix.myphotos.client.photo.PhotoResponse
import de.obberix.myphotos.client.photo.PhotoTagPhotoReferenceListResponse

/**
 * Maps the photos of the server's photo lists onto the media model.
 */
object PhotoMapper {

    /**
     * Only image and video mime types are mapped; any other type throws IllegalStateException.
     * The uri is the photo url built from baseUrl, carrying cldId when one is given.
     */
    fun toBaseImage(photo: PhotoResponse, baseUrl: String, cldId: String? = null): BaseImage {
        val uri = buildPhotoUrl(baseUrl, photo.id, cldId)
        // Without a capture time the date hint, and after it the upload time, dates the photo.
        val tsCreated = photo.timestamp ?: photo.dateHint ?: photo.tsUploaded
        return when {
            photo.mimeType.isImage() -> Image(
                id = photo.id,
                uri = uri,
                md5Hash = photo.md5Hash ?: "",
                mimeType = photo.mimeType,
                filename = photo.name,
                metadata = ImageMetadata(
                    rotation = photo.rotation,
                    tsChanged = photo.tsChanged,
                    tsCreated = tsCreated,
                    width = photo.width,
                    height = photo.height,
                    rating = photo.rating ?: 0,
                    fileSize = photo.filesize ?: 0L,
                    avgHexColor = photo.avgHexColor ?: "#ffffff",
                    projectPhotoId = photo.projectPhotoId,
                    trashTs = photo.trashTs,
                ),
            )

            photo.mimeType.isVideo() -> Video(
                id = photo.id,
                uri = uri,
                md5Hash = photo.md5Hash ?: "",
                mimeType = photo.mimeType,
                filename = photo.name,
                metadata = VideoMetadata(
                    rotation = photo.rotation,
                    tsChanged = photo.tsChanged,
                    tsCreated = tsCreated,
                    width = photo.width,
                    height = photo.height,
                    rating = photo.rating ?: 0,
                    fileSize = photo.filesize ?: 0L,
                    avgHexColor = photo.avgHexColor ?: "#ffffff",
                    projectPhotoId = photo.projectPhotoId,
                    trashTs = photo.trashTs,
                    duration = photo.duration.toMillis(),
                ),
                // A video has no resolutions until the server has transcoded it.
                isBeingTranscoded = photo.videoResolutions.isNullOrEmpty(),
                conversionFailed = photo.conversionFailed,
                trashTs = photo.trashTs,
            )

            else -> error("Media type not supported ${photo.mimeType}")
        }
    }
}

fun PhotoResponse.toPhoto(baseUrl: String, cldId: String? = null): BaseImage =
    PhotoMapper.toBaseImage(this, baseUrl, cldId)

/**
 * Like the list mapping, but with the details only the single photo carries: exif data, location,
 * comment and originator. A missing tsChanged becomes 0.
 */
fun DetailedPhotoResponse.toDetailedPhoto(baseUrl: String, cldId: String? = null): BaseImage = when {
    mimeType.isImage() -> toImage(baseUrl, cldId)
    mimeType.isVideo() -> Video(
        id = id,
        uri = buildPhotoUrl(baseUrl, id, cldId),
        md5Hash = md5Hash ?: "",
        mimeType = mimeType,
        filename = name,
        metadata = VideoMetadata(
            rotation = rotation,
            tsChanged = tsChanged ?: 0L,
            tsCreated = timestamp,
            width = width,
            height = height,
            rating = rating ?: 0,
            location = Location.create(gpsLatitudeInDegreesNorth, gpsLongitudeInDegreesEast),
            description = exifImageDescription,
            fileSize = filesize ?: 0L,
            avgHexColor = avgHexColor ?: "#ffffff",
            projectPhotoId = projectPhotoId,
            userComment = exifUserComment,
            trashTs = trashTs,
            duration = duration.toMillis(),
        ),
        originator = originatorProfile?.toOriginator(),
        isBeingTranscoded = videoResolutions.isNullOrEmpty(),
        conversionFailed = conversionFailed,
        trashTs = trashTs,
    )

    else -> error("Media type not supported $mimeType")
}

private fun DetailedPhotoResponse.toImage(baseUrl: String, cldId: String? = null) = Image(
    id = id,
    uri = buildPhotoUrl(baseUrl, id, cldId),
    md5Hash = md5Hash ?: "",
    mimeType = mimeType,
    filename = name,
    metadata = ImageMetadata(
        rotation = rotation,
        tsChanged = tsChanged ?: 0L,
        tsCreated = timestamp,
        width = width,
        height = height,
        rating = rating ?: 0,
        location = Location.create(gpsLatitudeInDegreesNorth, gpsLongitudeInDegreesEast),
        description = exifImageDescription,
        fileSize = filesize ?: 0L,
        avgHexColor = avgHexColor ?: "#ffffff",
        projectPhotoId = projectPhotoId,
        userComment = exifUserComment,
        trashTs = trashTs,
        focalLength = exifFocalLength,
        exposureTime = exifExposureTime,
        iso = exifIso,
        aperture = exifAperture,
        flash = exifFlash,
        flashCode = exifFlashCode,
        cameraModel = exifModel,
        cameraMake = exifMake,
    ),
    originator = originatorProfile?.toOriginator(),
)

/**
 * As in the tag photo mapping, a video's duration is read as seconds and kept as milliseconds.
 */
private fun Int?.toMillis(): Long? = this?.toLong()?.times(1000)

fun PhotoTagPhotoReferenceListResponse.toPhotoTags(): List<PhotoTag> = references.map {
    PhotoTag(tagId = it.tagId, photoId = it.photoId, name = it.name)
}

/**
 * Every candidate becomes a photo of the day with its photo mapped as an image, in server order.
 */
fun PhotoOfTheDayCandidateListResponse.toPhotoOfTheDayCandidates(baseUrl: String): List<PhotoOfTheDay> =
    candidates.map {
        PhotoOfTheDay(
            photo = it.photo.toImage(baseUrl),
            title = it.title,
            subTitle = it.subTitle,
            roi = it.roi,
            linkTo = it.linkTo,
        )
    }

/**
 * Carries the values a user can edit on a photo: name, rotation, rating, comment and location.
 * A photo without a location sends no coordinates, so the server keeps its own.
 */
fun BaseImage.toPhotoChangeParam() = PhotoChangeParam(
    name = filename,
    rotation = metadata.rotation,
    rating = metadata.rating,
    userComment = metadata.userComment,
    lat = metadata.location?.lat,
    lon = metadata.location?.lon,
)
