/*
 * Filters albums by a filter state through ProductFilters, run as a LiveData use case on the given
 * dispatcher.
 */
package usecases

import account.model.Album
import account.model.FilterState
import app.filter2.ProductFilters
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FetchFilteredProductsUseCase(
    private val productsFilterProvider: ProductFilters,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<FetchFilteredProductsUseCase.Params, List<Album>>(dispatcher) {

    override suspend fun doExecute(parameters: Params) =
        productsFilterProvider.filterProducts(parameters.allAlbums, parameters.filterState)

    /**
     * Bundles both inputs, because the use case takes a single parameter.
     */
    data class Params(val allAlbums: List<Album>, val filterState: FilterState)
}
