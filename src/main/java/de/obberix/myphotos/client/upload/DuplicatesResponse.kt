/*
 * Pairs a duplicate status string with a list of photo responses.
 */
package de.obberix.myphotos.client.upload

import de.obberix.myphotos.client.photo.PhotoResponse

data class DuplicatesResponse(
    val status: String,
    val photos: List<PhotoResponse>,
)
