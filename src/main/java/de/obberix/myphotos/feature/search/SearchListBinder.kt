/*
 * Wraps a given view in a SearchListBinding by passing it to SearchListBinding.bind.
 */
package de.obberix.myphotos.feature.search

import android.view.View
import app.ui.binding.SearchListBinding

internal object SearchListBinder : (View) -> SearchListBinding {
  override fun invoke(p0: View): SearchListBinding = SearchListBinding.bind(p0)
}
