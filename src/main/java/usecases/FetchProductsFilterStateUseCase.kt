package usecases

import account.model.Album
import account.model.FilterState
import app.filter2.ProductFilters
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FetchProductsFilterStateUseCase(
    private val productsFilterProvider: ProductFilters,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<List<Album>, FilterState>(dispatcher) {

    /**
     * The filter state is built by ProductFilters from exactly the products given.
     */
    override suspend fun doExecute(parameters: List<Album>) =
        productsFilterProvider.buildFilterState(parameters)
}
