/*
 * Ignores the given view, for places that require a touch callback but need no action.
 */
package de.obberix.myphotos.feature.search

import android.view.View

object NoOpTouchConsumer : (View) -> Unit {
    override fun invoke(view: View) {}
}
