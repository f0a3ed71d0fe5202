/*
 * Ignores the given view, for places that require a View callback but need no action.
 */
package de.obberix.myphotos.feature.search

import android.view.View

object NoOpClickConsumer : (View) -> Unit {
    override fun invoke(view: View) {}
}
