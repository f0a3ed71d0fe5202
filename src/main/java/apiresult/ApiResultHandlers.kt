package apiresult

import account.model.Resource
import app.result.Result2

/**
 * Hands the outcome of a use case to one of two callbacks: the value on success, the throwable on
 * failure.
 */
object ApiResultHandlers {

    fun <R> handleResult(response: Result2<R>, onSuccess: (R) -> Unit, onError: (Throwable) -> Unit) {
        when (response) {
            is Result2.Success -> onSuccess(response.value)
            is Result2.Failure -> onError(response.throwable)
        }
    }

    /**
     * Loading is not a final outcome and calls neither callback.
     */
    fun <R> handleResult(response: Resource<R>, onSuccess: (R) -> Unit, onError: (Throwable) -> Unit) {
        when (response) {
            is Resource.Success -> onSuccess(response.data)
            is Resource.Error -> onError(response.exception)
            Resource.Loading -> Unit
        }
    }
}
