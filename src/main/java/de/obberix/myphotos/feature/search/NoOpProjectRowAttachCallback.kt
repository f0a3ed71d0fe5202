/*
 * Attach hook for project result rows whose body is empty, so calling it has no effect.
 */
package de.obberix.myphotos.feature.search

import app.recycler.ViewHolderContext
import app.search.SearchResultEntityProject as ProjectEntity

object NoOpProjectRowAttachCallback : (ViewHolderContext<ProjectEntity>) -> Unit {
  override fun invoke(e: ViewHolderContext<ProjectEntity>) {
      // No-op.
  }
}
