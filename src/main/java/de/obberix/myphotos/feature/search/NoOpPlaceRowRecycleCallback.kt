/*
 * Ignores the place result row context it is given, so recycling such a row triggers no extra
 * work.
 */
package de.obberix.myphotos.feature.search

import app.recycler.ViewHolderContext
import app.search.SearchResultEntityPlaces as PlacesEntity

object NoOpPlaceRowRecycleCallback : (ViewHolderContext<PlacesEntity>) -> Unit {
  override fun invoke(e: ViewHolderContext<PlacesEntity>) {
      // No-op.
  }
}
