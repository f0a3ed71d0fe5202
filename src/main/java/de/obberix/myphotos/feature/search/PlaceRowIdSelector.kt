package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityPlaces as PlacesEntity

/**
 * Stable item id from the album id's hash. A non-PlacesEntity value throws ClassCastException.
 */
class PlaceRowIdSelector : (Any) -> Long {
  override fun invoke(value: Any): Long {
    val it = value as PlacesEntity
    return it.album.id.hashCode().toLong()
  }
}
