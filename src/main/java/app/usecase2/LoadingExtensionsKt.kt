/*
 * Helpers that run a LiveData use case, one with a loading flag around it and one for Unit input.
 */
package app.usecase2

import account.model.Resource
import androidx.lifecycle.MutableLiveData

suspend fun <P, R> LiveDataUseCase<P, R>.executeWithLoading(
  input: P,
  isLoading: MutableLiveData<Boolean>
): Resource<R> {
  // Assigning value uses setValue, so the caller must be on the main thread.
  isLoading.value = true
  val result = this(input)
  isLoading.value = false
  return result
}

suspend fun <R> LiveDataUseCase<Unit, R>.execute(): Resource<R> =
  invoke(Unit)
