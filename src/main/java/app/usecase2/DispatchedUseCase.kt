package app.usecase2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Use case that executes code on a given dispatcher and provides a response.
 */
abstract class DispatchedUseCase <P, R>(
  private val coroutineDispatcher: CoroutineDispatcher
) {
  /**
   * Switches to the given dispatcher for doExecute and returns to the caller's context afterwards,
   * so callers need not change threads themselves.
   */
  suspend operator fun invoke(input: P) = withContext(coroutineDispatcher) { doExecute(input) }

  protected abstract suspend fun doExecute(input: P): R
}
