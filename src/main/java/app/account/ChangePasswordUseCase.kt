/*
 * Changes the account password by sending the current and new password together to the user
 * repository and returning the updated profile through ResultUseCase.
 */
package app.account

import account.model.UserProfile
import app.account3.UserAccountRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class ChangePasswordUseCase(
  dispatcher: CoroutineDispatcher,
  private val userRepository: UserAccountRepository
) : ResultUseCase<ChangePasswordUseCase.Params, UserProfile>(dispatcher) {
  override suspend fun doWork(input: Params) =
    userRepository.changePassword(input.currentPwd, input.newPwd)

  data class Params(val currentPwd: String, val newPwd: String)
}
