/*
 * Stateless singleton that receives a collection result row context and ignores it, acting as a
 * recycle hook with no effect.
 */
package de.obberix.myphotos.feature.search

import app.recycler.ViewHolderContext
import app.search.SearchResultEntityCollections as CollectionsEntity

object NoOpCollectionRowRecycleCallback : (ViewHolderContext<CollectionsEntity>) -> Unit {
  override fun invoke(e: ViewHolderContext<CollectionsEntity>) {
      // No-op.
  }
}
