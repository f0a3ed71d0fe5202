/*
 * Adapts SearchFragment.navTo to a function type and passes each NavigationState to it unchanged.
 */
package de.obberix.myphotos.feature.search

import app.search2.NavigationState

internal class NavigationForwarder(private val receiver: SearchFragment) : (NavigationState) -> Unit {
    override fun invoke(navigationState: NavigationState) {
        receiver.navTo(navigationState)
    }
}
