package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityProduct as ProductEntity

/**
 * Stable item id from the album id's hash. A non-ProductEntity value throws ClassCastException.
 */
class ProductRowIdSelector : (Any) -> Long {
  override fun invoke(value: Any): Long {
    val it = value as ProductEntity
    return it.album.id.hashCode().toLong()
  }
}
