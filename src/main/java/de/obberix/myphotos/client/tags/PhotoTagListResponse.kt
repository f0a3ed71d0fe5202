/*
 * Wraps the tag list returned by fetchAll together with a boolean flag.
 */
package de.obberix.myphotos.client.tags

data class PhotoTagListResponse(
    val tags: List<PhotoTagResponse>,
    val featureEnabled: Boolean,
)
