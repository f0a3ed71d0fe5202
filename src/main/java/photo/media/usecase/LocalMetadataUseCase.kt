/*
 * Reads camera details from the EXIF data of images stored on the device and writes them into the
 * image's metadata as display strings. Local images are opened through the content resolver, and
 * their focal length, exposure time, aperture, ISO, make and model are copied over. Non-local
 * media and types other than Image pass through untouched.
 */
package photo.media.usecase

import account.model.BaseImage
import account.model.Image
import android.content.ContentResolver
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.media.isLocal
import kotlin.contracts.ExperimentalContracts

class LocalMetadataUseCase(
    private val contentResolver: ContentResolver
) {

    /**
     * Fills in camera metadata from the EXIF data of local images.
     */
    @OptIn(ExperimentalContracts::class)
    fun enrich(media: BaseImage): BaseImage {
        // The cast below depends on this check, which also confirms that the value is an Image.
        if (!isLocalMedia(media)) return media
        return readExifMetadata(media as Image)
    }

    @ExperimentalContracts
    private fun isLocalMedia(media: BaseImage): Boolean {
        return media is Image && media.isLocal
    }

    private fun readExifMetadata(media: Image): Image {
        var metadata = media.metadata
        val contentUri = Uri.parse(media.uri)
        // If the stream can't be opened (null), the original metadata is kept, so the returned
        // copy has the same content.
        contentResolver.openInputStream(contentUri)?.use { inputStream ->
            val exif = ExifInterface(inputStream)

            metadata = media.metadata.copy(
                focalLength = exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0).formatFocalLength(),
                exposureTime = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0).formatExposureTime(),
                iso = exif.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY),
                aperture = exif.getAttributeDouble(ExifInterface.TAG_APERTURE_VALUE, 0.0).formatAperture(),
                cameraModel = exif.getAttribute(ExifInterface.TAG_MODEL),
                cameraMake = exif.getAttribute(ExifInterface.TAG_MAKE),
            )
        }
        return media.copy(metadata = metadata)
    }

    /**
     * A missing tag reads as the 0.0 default and becomes an empty string, as do non-finite values;
     * 4.25 becomes "4.25".
     */
    private fun Double.formatFocalLength(): String {
        return when {
            this == 0.0 -> ""
            isNaN() || isInfinite() -> ""
            else -> String.format("%.2f", this)
        }
    }

    /**
     * Shown as a reciprocal: an exposure of 0.004 s gives 1/0.004 = 250, formatted as "1/250".
     */
    private fun Double.formatExposureTime(): String {
        if (this == 0.0) return ""
        val oneOverValue = 1/this
        if (oneOverValue.isNaN() || oneOverValue.isInfinite()) return ""
        return String.format("1/%.0f", oneOverValue)
    }

    /**
     * Zero or non-finite values yield an empty string; 2.8 becomes "ƒ/2.8" with one decimal.
     */
    private fun Double.formatAperture(): String {
        return when {
            this == 0.0 -> ""
            isNaN() || isInfinite() -> ""
            else -> String.format("ƒ/%.1f", this)
        }
    }
}
