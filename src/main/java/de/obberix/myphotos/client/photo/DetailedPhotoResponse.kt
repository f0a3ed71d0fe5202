package de.obberix.myphotos.client.photo

import de.obberix.myphotos.client.album.OriginatorProfileResponse

/**
 *
 * @param avgHexColor hex color that is representative for the photo
 * @param conversionFailed true, if photo conversion has failed
 * @param originatorUserId the user that originally uploaded this photo
 * @param rotation in degrees
 * @param duration duration of video, ms
 */
data class DetailedPhotoResponse (

        var id: String,
 
        var photoIdForLinkedAlbum: String? = null,
 
        var name: String,
 
        var md5Hash: String? = null,
 
        var mimeType: String,
        /* true, if photo conversion has failed */
 
        var conversionFailed: Boolean,
        /* the user that originally uploaded this photo */
 
        var originatorUserId: String? = null,
 
        var originatorProfile: OriginatorProfileResponse?,
 
        var timestamp: Long,
 
        var tsChanged: Long? = null,
 
        var dateHint: Long? = null,
 
        var lastClassified: Long? = null,
 
        var width: Int,
 
        var height: Int,
        /* in degrees */
 
        var rotation: Int? = null,
 
        var rating: Int? = null,
        /* duration of video, ms */
 
        var duration: Int? = null,
 
        var albumIds: List<String>? = null,
 
        var hidden: Boolean,
 
        var videoResolutions: List<String>? = null,
 
        var aestheticScore: Double? = null,
        /* hex color that is representative for the photo */
 
        var avgHexColor: String? = null,
 
        var projectPhotoId: String? = null,
 
        var filesize: Long? = null,
 
        var exifFocalLength: String? = null,
 
        var exifExposureTime: String? = null,
 
        var exifUserComment: String? = null,
 
        var exifIso: String? = null,
 
        var exifAperture: String? = null,
 
        var exifFlash: String? = null,
 
        var exifFlashCode: Int? = null,
 
        var exifModel: String? = null,
 
        var exifMake: String? = null,
 
        var exifImageDescription: String? = null,
 
        var gpsLongitudeInDegreesEast: Double? = null,
 
        var gpsLatitudeInDegreesNorth: Double? = null,
 
        var trashTs: Long? = null

)

{
}
