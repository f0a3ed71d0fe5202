/*
 * Declares a Retrofit suspend call that loads one location by id.
 */
package de.obberix.myphotos.client.locations

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * A service for fetching locations.
 */
interface LocationsService {

	/**
	 * Retrofit leaves out the cldId header when its value is null.
	 */
	@GET("locations/{id}")
	suspend fun fetchLocation(@Path(value = "id") id: String, @Header(value = "cldId") cldId: String? = null): LocationResponse
}
