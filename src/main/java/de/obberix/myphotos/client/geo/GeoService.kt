/*
 * Retrofit interface with two suspend GET calls: one reverse-geocodes coordinates and the other
 * fetches the cluster tree.
 */
package de.obberix.myphotos.client.geo

import retrofit2.http.GET
import retrofit2.http.Query

interface GeoService {
    @GET("geo/nominatim/reverse")
    suspend fun reverseGeocode(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("zoom") zoom: Int?
    ): NominatimLocationServiceResponse

    @GET("geo/clusterTree")
    suspend fun fetchClusterTree(): ClusterTreeResponse
}
