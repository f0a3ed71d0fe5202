/*
 * Shared attach hook for product result rows that accepts the context and changes nothing about
 * it.
 */
package de.obberix.myphotos.feature.search

import app.recycler.ViewHolderContext
import app.search.SearchResultEntityProduct as ProductEntity

object NoOpProductRowAttachCallback : (ViewHolderContext<ProductEntity>) -> Unit {
  override fun invoke(e: ViewHolderContext<ProductEntity>) {
      // No-op.
  }
}
