package de.obberix.myphotos.client.upload

import de.obberix.myphotos.client.photo.PhotoResponse

/**
 * Both fields are private, so they are only filled in by deserialization; photo may be null.
 */
data class BackgroundPhotoUploadChunkResponse(private val finished: Boolean, private val photo: PhotoResponse?)
