package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityProject as ProjectEntity

/**
 * Stable item id from the album id's hash. A non-ProjectEntity value throws ClassCastException.
 */
class ProjectRowIdSelector : (Any) -> Long {
  override fun invoke(value: Any): Long {
    val it = value as ProjectEntity
    return it.album.id.hashCode().toLong()
  }
}
