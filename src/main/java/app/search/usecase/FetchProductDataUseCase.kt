/*
 * Fetches an ordered product's response from OrderedProductService using the string parameter; the
 * dispatcher is passed to the LiveDataUseCase base class.
 */
package app.search.usecase

import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import de.obberix.myphotos.client.orderedProducts.OrderedProductService
import kotlinx.coroutines.CoroutineDispatcher

class FetchProductDataUseCase(
    private val repository: OrderedProductService,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<String, OrderedProductResponse>(dispatcher) {

    override suspend fun doExecute(parameters: String): OrderedProductResponse =
        repository.getOrderedProduct(parameters)
}
