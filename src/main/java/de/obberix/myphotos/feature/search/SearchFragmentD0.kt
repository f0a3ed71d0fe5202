package de.obberix.myphotos.feature.search

import app.search.ProjectEntity

/**
 * Stable item id from the album key's hash. A non-ProjectEntity value throws ClassCastException.
 */
class SearchFragmentD0 : (Any) -> Long {
  override fun invoke(value: Any): Long {
    val it = value as ProjectEntity
    return it.album.key.hashCode().toLong()
  }
}
