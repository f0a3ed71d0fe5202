/*
 * Ignores the given view, so it can be passed wherever a View callback is required.
 */
package de.obberix.myphotos.feature.search

import android.view.View

object NoOpViewConsumer : (View) -> Unit {
    override fun invoke(view: View) {}
}
