/*
 * Wraps a subclass's doWork in a cold Flow of Resource states: Loading first, then either Success
 * with the result or Error with the thrown exception.
 */
package app.usecase2

import account.model.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class ResultFlowUseCase<in P, out R>(private val dispatcher: CoroutineDispatcher) {
    suspend operator fun invoke(parameters: P): Flow<Resource<R>> {
        return flow {
            emit(Resource.Loading)
            // Nothing runs until the Flow is collected. flowOn moves this block to the dispatcher,
            // and catch handles only failures from this block, not failures in the collector.
            emit(Resource.Success(doWork(parameters)))
        }.catch { e ->
            emit(Resource.Error(e))
        }.flowOn(dispatcher)
    }

    /**
     * Override this to set the code to be executed.
     */
    protected abstract suspend fun doWork(parameters: P): R
}
