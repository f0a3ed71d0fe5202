/*
 * Inline wrapper that gives an upload's string id its own compile-time type.
 */
package de.obberix.myphotos.client.upload

@JvmInline
value class UploadId(
    val id: String,
)
