/*
 * Retrofit calls to list, fetch and delete ordered products by id.
 */
package de.obberix.myphotos.client.orderedProducts

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderedProductService {

    /**
     * A failed HTTP status throws instead of returning a value.
     */
    @GET("orderedProducts")
    suspend fun getOrderedProducts(): OrderedProductListResponse


    /**
     * Returns the raw Response, so callers must check its status; force defaults to false.
     */
    @DELETE("orderedProducts/{orderedProductId}")
    suspend fun delete(
        @Path("orderedProductId") orderedProductId: String,
        @Query("force") force: Boolean = false
    ): Response<Unit>

    @GET("orderedProducts/{orderedProductId}")
    suspend fun getOrderedProduct(
        @Path("orderedProductId") orderedProductId: String,
    ): OrderedProductResponse
}
