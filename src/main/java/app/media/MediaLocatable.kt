package app.media

import account.model.BaseImage

/**
 * Media of the photo cloud: the server keeps its record, so its metadata, such as the location,
 * can be fetched and changed there. Device media are not locatable.
 */
val BaseImage.isLocatable: Boolean
    get() = !isLocal

@JvmName("isLocatableMedia")
fun isLocatable(media: BaseImage): Boolean = media.isLocatable
