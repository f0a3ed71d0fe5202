/*
 * Requests a login code for the given string through the account repository. The dispatcher is
 * handed on to the LiveDataUseCase base class.
 */
package app.user

import app.account3.UserAccountRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class UserUpdateTask(
    private val userRepository: UserAccountRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<String, Unit>(dispatcher) {

    override suspend fun doExecute(input: String) {
        userRepository.requestLoginCode(input)
    }
}
