package de.obberix.myphotos.client.upload

import de.obberix.myphotos.client.photo.PhotoResponse

/**
 * Filled in by deserialization; photo, null until the last part, is read by the series chain.
 */
data class BackgroundPhotoUploadChunkResponse(private val finished: Boolean, val photo: PhotoResponse?)
