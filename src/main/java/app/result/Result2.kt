package app.result

/**
 * Outcome of an operation that reports its failure as a value: Success holds the value, Failure a
 * message and the throwable behind it.
 */
sealed class Result2<out T> {
    data class Success<out T>(val value: T) : Result2<T>()

    data class Failure(val message: String, val throwable: Throwable) : Result2<Nothing>()
}

/**
 * The value of a Success, null for a Failure.
 */
fun <T> Result2<T>.getOrNull(): T? = when (this) {
    is Result2.Success -> value
    is Result2.Failure -> null
}
