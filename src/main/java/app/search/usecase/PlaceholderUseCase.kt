/*
 * Declares a use case typed to produce an Album, handing its dispatcher to the CoroutineUseCase
 * base class.
 */
package app.search.usecase

import account.model.Album
import album.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class PlaceholderUseCase(dispatcher: CoroutineDispatcher) :
    CoroutineUseCase<Album>(dispatcher) {

    override suspend fun doExecute(parameters: CoroutineUseCase.UseCaseParams): Album {
        throw IllegalStateException("This UseCase is not implemented yet")
    }
}
