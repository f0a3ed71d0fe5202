package result

import app.result.Result2

/**
 * Hands a Success's value to [onSuccess] and a Failure's exception to [onError].
 */
inline fun <T> Result2<T>.handle(onSuccess: (T) -> Unit, onError: (Exception) -> Unit) {
    when (this) {
        is Result2.Success -> onSuccess(value)
        is Result2.Failure -> onError(throwable as? Exception ?: Exception(message, throwable))
    }
}
