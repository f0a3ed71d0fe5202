/*
 * Wraps a value, or an error message with its cause, in Result2 and emits it.
 */
package result

import app.result.Result2
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<Result2<T>>.emitSuccess(value: T) = emit(Result2.Success(value))

suspend fun <T> FlowCollector<Result2<T>>.emitError(message: String, throwable: Throwable) = emit(Result2.Failure(message, throwable))
