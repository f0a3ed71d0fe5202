package app.usecase2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Base for work whose failure should not surface to the caller: the error is reported and a
 * substitute returned.
 */
abstract class FallbackUseCase<P, R>(
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Executes the use case with the given input and, if an exception is thrown,
     * records it and returns the value of [provideFallback] for the given fallback.
     */
    suspend operator fun invoke(parameters: P, fallback: R? = null): R? {
        // Only Exception is caught, so Errors still propagate and crash.
        return try {
            withContext(dispatcher) {
                doWork(parameters)
            }
        } catch (e: Exception) {
            // Reported before the fallback is computed, so a failing provideFallback still leaves
            // a record.
            FirebaseCrashlytics.getInstance().recordException(e)
            // The result may be null when the subclass returns the given fallback and none was
            // passed.
            provideFallback(fallback)
        }
    }

    /**
     * Override this to set the code to be executed.
     */
    protected abstract suspend fun doWork(parameters: P): R

    /**
     * Override this to provide the default or fallback value when an exception occurs.
     */
    protected abstract fun provideFallback(fallback: R?): R?

    companion object
}
