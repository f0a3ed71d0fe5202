/*
 * Declares an abstract album use case whose parameter pairs an album id with a cover photo id and
 * whose result is an Album.
 */
package album

import account.model.Album
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

abstract class CoroutineUseCase(dispatcher: CoroutineDispatcher) :
    LiveDataUseCase<CoroutineUseCase.Param, Album>(dispatcher) {
    data class Param(val albumId: String, val coverPhotoId: String)
}
