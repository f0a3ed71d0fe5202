package app.media

import account.model.BaseImage

/**
 * Device media carry a content or file uri (the media store rows and copies in the app's cache);
 * media of the photo cloud carry an http(s) url.
 */
val BaseImage.isLocal: Boolean
    get() = uri.startsWith("content://") || uri.startsWith("file://")

@JvmName("isLocalMedia")
fun BaseImage.isLocal(): Boolean = isLocal

@JvmName("isLocalItem")
fun isLocal(item: BaseImage): Boolean = item.isLocal

fun BaseImage.isOnline(): Boolean = !isLocal
