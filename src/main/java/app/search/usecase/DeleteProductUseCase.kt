/*
 * Deletes a single product by passing the album's id to the repository's deleteByIds; the
 * dispatcher goes to the LiveDataUseCase base.
 */
package app.search.usecase

import account.model.Album
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher
import orderedproducts.ProductsRepository

class DeleteProductUseCase(
    private val repository: ProductsRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<Album, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: Album) {
        repository.deleteByIds(parameters.id)
    }
}
