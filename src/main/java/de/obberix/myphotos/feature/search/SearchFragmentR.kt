package de.obberix.myphotos.feature.search

import app.search.PlacesEntity

/**
 * Stable item id from the album key's hash. A non-PlacesEntity value throws ClassCastException.
 */
class SearchFragmentR : (Any) -> Long {
  override fun invoke(value: Any): Long {
    val it = value as PlacesEntity
    return it.album.key.hashCode().toLong()
  }
}
