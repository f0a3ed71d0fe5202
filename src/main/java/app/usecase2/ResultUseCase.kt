package app.usecase2

import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class ResultUseCase<P, out R>(private val dispatcher: CoroutineDispatcher) {
    suspend operator fun invoke(parameters: P): Result2<R> {
        return try {
            // Work runs on the given dispatcher; failures become Failure instead of propagating.
            withContext(dispatcher) {
                Result2.Success(doWork(parameters))
            }
        } catch (e: Exception) {
            // Exceptions with a null message still get a readable text.
            Result2.Failure(e.message ?: "An error occurred", e)
        }
    }

    /**
     * Runs the use case and returns its result, as [invoke] does.
     */
    suspend fun execute(parameters: P): Result2<R> = invoke(parameters)

    /**
     * Override this to set the code to be executed.
     */
    protected abstract suspend fun doWork(input: P): R
}
