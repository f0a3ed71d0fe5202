package app.data.copy

import account.model.BaseImage

/**
 * With no dot, the whole file name is returned.
 */
internal fun BaseImage.filenameWithoutExtension(): String = filename.substringBeforeLast(".")

/**
 * "image/jpeg" gives "jpeg"; without a slash, the whole MIME type is returned.
 */
private fun BaseImage.extensionFromMimeType(): String = mimeType.substringAfter("/")

// Falls back to the MIME subtype when the file name has no extension.
internal fun BaseImage.extensionFromFileName(): String = filename.substringAfterLast(".", extensionFromMimeType())
