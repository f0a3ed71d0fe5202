/*
 * Defines the two actions the location confirmation screen sends back to its host.
 */
package de.obberix.myphotos.feature.settings.location

sealed class LocationAction {
    object Dismiss : LocationAction()
    class AddressRequest(val callback: (String) -> Unit) : LocationAction()
}
