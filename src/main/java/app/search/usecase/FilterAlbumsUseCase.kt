/*
 * Narrows an album list to the products matching a FilterState through
 * ProductFilters.filterProducts; Param pairs the full list with the filter state because the use
 * case takes one parameter.
 */
package app.search.usecase

import account.model.Album
import account.model.FilterState
import app.filter2.ProductFilters
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FilterAlbumsUseCase(
    private val productsFilterProvider: ProductFilters,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<FilterAlbumsUseCase.Param, List<Album>>(dispatcher) {

    override suspend fun doExecute(parameters: Param) =
        productsFilterProvider.filterProducts(parameters.allAlbums, parameters.filterState)

    data class Param(val allAlbums: List<Album>, val filterState: FilterState)
}
