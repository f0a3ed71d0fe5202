/*
 * One scored search hit with a type string. Its album, project and ordered-product payloads are
 * nullable and public, while id, highlight, coverId and photoTag stay private.
 */
package de.obberix.myphotos.client.search

import de.obberix.myphotos.client.album.PhotoAlbumResponse
import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import de.obberix.myphotos.client.projects.ProjectResponse
import de.obberix.myphotos.client.tags.PhotoTagResponse

data class SearchResultItem(
    private val id: String,
    val score: Double,
    val type: String,
    private val highlight: String?,
    private val coverId: String?,
    val album: PhotoAlbumResponse?,
    val projects: ProjectResponse?,
    val orderedProducts: OrderedProductResponse?,
    private val photoTag: PhotoTagResponse?
)
