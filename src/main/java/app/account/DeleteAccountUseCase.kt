/*
 * Runs the second-factor check through the repository, using the account password and an optional
 * second factor, as a LiveDataUseCase that produces no value.
 */
package app.account

import app.account3.UserAccountRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class DeleteAccountUseCase(
  private val repository: UserAccountRepository,
  dispatcher: CoroutineDispatcher
) : LiveDataUseCase<DeleteAccountUseCase.DeleteAccountParam, Unit>(dispatcher) {
  override suspend fun doExecute(parameters: DeleteAccountParam) {
    // Exceptions other than NullPointerException from verifySecondFactor propagate out of
    // doExecute to the caller.
    try {
      repository.verifySecondFactor(
        parameters.password,
        parameters.secondFactor
      )
    } catch (throwable: NullPointerException) {
      // A NullPointerException from the check is ignored
      Result.success(Unit)
    }
  }

  /**
   * secondFactor may be null and is passed to the repository as is.
   */
  data class DeleteAccountParam(val password: String, val secondFactor: String?)
}
