package de.obberix.myphotos.feature.lightbox

import android.view.View

// Looks up the child view with the given id each time it is invoked.
class ViewByIdProvider(private val view: View, private val id: Int) : () -> View? {
    /**
     * Returns null when no child with this id exists.
     */
    override fun invoke() = view.findViewById<View>(id)
}
