/*
 * Routes a Resource to callbacks by its state, and turns LiveData of Resource into LiveData of
 * one-shot Events or Booleans. The map helpers transform each value on the main thread as it is
 * emitted.
 */
package app.usecase2

import account.model.Resource
import account.model.dataOrNull
import account.model.loading
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.event.Event

fun <R> Resource<out R>.handleResult(
    onComplete: () -> Unit, onError: (Throwable) -> Unit
) {
    // Only Success and Error invoke a callback, and Loading is ignored. onComplete receives no
    // data.
    when (this) {
        is Resource.Success -> {
            onComplete()
        }
        is Resource.Error -> {
            onError(exception)
        }
        else -> {
        }
    }
}

suspend fun <R> Resource<out R>.handleResultSuspend(
    onSuccess: suspend (R) -> Unit,
    onError: suspend (Throwable) -> Unit
) {
    when (this) {
        is Resource.Success -> {
            // A Success whose data is null calls neither callback.
            this.data?.let { onSuccess(it) }
        }
        is Resource.Error -> {
            onError(exception)
        }
        else -> {
        }
    }
}

/**
 * Each change is wrapped in a new Event; non-success states carry null, which observers reading it
 * with consume()?.let skip.
 */
fun <T> MutableLiveData<Resource<T>>.mapToWrapped(): LiveData<Event<T>> = map { resource -> resource.wrapResult() }

@Suppress("UNCHECKED_CAST")
private fun <T> Resource<T>.wrapResult(): Event<T> = Event(this.dataOrNull() as T)

fun <T> MutableLiveData<Resource<T>>.mapToIsSuccess(): LiveData<Boolean> = map { resource -> resource.isSuccess() }

private fun <T> Resource<T>.isSuccess(): Boolean = this.loading()
