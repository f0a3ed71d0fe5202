/*
 * Collects shared items into separate lists by kind: albums, events, photos, projects and ordered
 * products.
 */
package de.obberix.myphotos.client.sharing

import de.obberix.myphotos.client.album.PhotoAlbumResponse
import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import de.obberix.myphotos.client.projects.ProjectResponse

/**
 * Events and photos use the album response type, so those three lists carry the same element
 * shape.
 */
data class AllSharedElementsResponse(
   val albums: List<PhotoAlbumResponse>,
   val events: List<PhotoAlbumResponse>,
   val photos: List<PhotoAlbumResponse>,
   val projects: List<ProjectResponse>,
   val orderedProducts: List<OrderedProductResponse>,
)
