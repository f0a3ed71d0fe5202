/*
 * Adapts SearchFragment.onStateChanged to a function type and passes each SearchState to it
 * unchanged.
 */
package de.obberix.myphotos.feature.search

import app.search2.SearchState

internal class StateChangeForwarder(private val receiver: SearchFragment) : (SearchState) -> Unit {
    override fun invoke(searchState: SearchState) {
        receiver.onStateChanged(searchState)
    }
}
