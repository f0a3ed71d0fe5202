package account.model

/**
 * True only for Success; Loading and Error both count as not succeeded.
 */
val Resource<*>.isSucceeded: Boolean
    get() = this is Resource.Success
