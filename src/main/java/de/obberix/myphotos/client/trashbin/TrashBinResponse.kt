/*
 * Lists the trash bin contents by kind; events and albums share the PhotoAlbumResponse type, so
 * only the field they arrive in tells them apart.
 */
package de.obberix.myphotos.client.trashbin

import de.obberix.myphotos.client.album.PhotoAlbumResponse
import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import de.obberix.myphotos.client.photo.PhotoResponse
import de.obberix.myphotos.client.projects.ProjectResponse

data class TrashBinResponse(
    val photos: List<PhotoResponse>,
    val events: List<PhotoAlbumResponse>,
    val albums: List<PhotoAlbumResponse>,
    val projects: List<ProjectResponse>,
    val orderedProducts: List<OrderedProductResponse>
)
