/*
 * Wraps a repository load keyed by a string as a LiveData use case, handing the dispatcher to the
 * base class.
 */
package app.repository

import app.usecase2.LiveDataUseCase
import data.DataModel
import data.DataRepository
import kotlinx.coroutines.CoroutineDispatcher

class RepositoryLoader(
    private val repository: DataRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<String, DataModel>(dispatcher) {

    override suspend fun doExecute(parameters: String): DataModel = repository.load(parameters)
}
