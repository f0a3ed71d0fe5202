package app.pipeline

import core.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.CoroutineContext

/**
 * Returns a handler that passes [element] to [handler] and reports a failure of it to [context].
 */
internal fun <E> onUndeliveredElement(
    handler: (E) -> Unit,
    element: E,
    context: CoroutineContext
): (Throwable) -> Unit = { reportUndeliveredElement(handler, element, context) }

/**
 * Runs the handler at once and sends any failure to the context's exception handling.
 */
internal fun <E> reportUndeliveredElement(
    handler: (E) -> Unit,
    element: E,
    context: CoroutineContext
) {
    // A null result means the handler finished without error, so nothing is reported.
    invokeSafely(handler, element)?.let { handleCoroutineException(context, it) }
}

internal fun <E> invokeSafely(
    handler: (E) -> Unit,
    element: E,
    caught: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        handler(element)
    } catch (e: Throwable) {
        // If there is no UndeliveredElementException yet, or it already wraps this exception, create a new one
        // that stores the element's exception.
        // Otherwise, add the thrown exception to the suppressed exceptions of the existing one.
        if (caught == null || caught.cause === e) {
            return UndeliveredElementException(
                "Exception in undelivered element handler for $element", e
            )
        }
        // Later failures are added as suppressed to the first wrapper, so the first failure stays
        // the cause.
        caught.addSuppressed(e)
    }
    return caught
}
