package de.obberix.myphotos.feature.search

import app.search.ProductEntity

/**
 * Stable item id from the album key's hash. A non-ProductEntity value throws ClassCastException.
 */
class SearchFragmentX : (Any) -> Long {
  override fun invoke(value: Any): Long {
    val it = value as ProductEntity
    return it.album.key.hashCode().toLong()
  }
}
