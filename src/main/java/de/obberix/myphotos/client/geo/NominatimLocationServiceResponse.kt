/*
 * Pairs a service-availability flag with a location result that may be null.
 */
package de.obberix.myphotos.client.geo

data class NominatimLocationServiceResponse(
    val serviceAvailable: Boolean,
    val location: NominatimLocationResponse?
)
