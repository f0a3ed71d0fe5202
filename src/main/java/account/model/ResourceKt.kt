package account.model

fun Resource<*>.loading(): Boolean {
    return this is Resource.Loading
}

/**
 * A Success holding null does not count as succeeded.
 */
fun Resource<*>.succeeded(): Boolean {
    return this is Resource.Success && this.data != null
}

/**
 * The default is also returned for a Success whose data is null.
 */
fun <T> Resource<out T>.dataOrDefault(default: T): T {
    return (this as? Resource.Success<T>)?.data ?: default
}

fun <T> Resource<out T>.dataOrNull(): T? {
    return (this as? Resource.Success)?.data
}

/**
 * True only for Success; Loading and Error both count as not succeeded.
 */
val Resource<*>.isSucceeded: Boolean
    get() = this is Resource.Success
