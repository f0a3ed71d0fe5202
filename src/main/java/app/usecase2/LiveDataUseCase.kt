package app.usecase2

import account.model.Resource
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Use case that executes code on a given dispatcher and provides a response.
 */
abstract class LiveDataUseCase<in P, R>(
  private val coroutineDispatcher: CoroutineDispatcher
) {
  suspend operator fun invoke(input: P, liveData: MutableLiveData<Resource<R>>? = null): Resource<R> {
    // postValue is used because this may run off the main thread; Loading is posted before any
    // work starts.
    liveData?.postValue(Resource.Loading)
    return try {
      val result: Resource<R> = withContext(coroutineDispatcher) {
        Resource.Success(doExecute(input)).also {
          // Runs on the dispatcher thread, so the result is posted like the Loading state.
          liveData?.postValue(it)
        }
      }
      result
    } catch (e: Exception) {
      Resource.Error(e).also {
        liveData?.postValue(it)
      }
    }
  }

  /**
   * Runs the use case without a LiveData to report to and returns its result.
   */
  suspend fun execute(input: P): Resource<R> = invoke(input)

  protected abstract suspend fun doExecute(parameters: P): R

  companion object
}
