/*
 * Changes the login email by passing the current password and the new address to the user
 * repository, which returns the updated profile through the ResultUseCase flow.
 */
package app.account

import account.model.UserProfile
import app.account3.UserAccountRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class ChangeEmailUseCase(
  dispatcher: CoroutineDispatcher,
  private val userRepository: UserAccountRepository
) : ResultUseCase<ChangeEmailUseCase.Params, UserProfile>(dispatcher) {
  override suspend fun doWork(input: Params) =
    userRepository.changeLogin(input.password, input.newMail)

  data class Params(val password: String, val newMail: String)
}
