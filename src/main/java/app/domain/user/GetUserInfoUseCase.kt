/*
 * Maps the current session's user to pairs of account type and enabled flag.
 */
package app.domain.user

import recognition.RecognitionOption as AccountType
import accounts.accountTypes as toAccountTypes
import app.account2.SessionRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetUserInfoUseCase(
    dispatcher: CoroutineDispatcher,
    private val sessionRepository: SessionRepository,
) : ResultUseCase<Unit, List<Pair<AccountType, Boolean>>>(dispatcher) {
    override suspend fun doWork(input: Unit): List<Pair<AccountType, Boolean>> {
        val user = sessionRepository.getCurrentSession()?.user

        // Throws IllegalStateException when there is no session or it has no user, so the caller
        // gets an error rather than an empty list.
        checkNotNull(user) { "Could not get user info: User was NULL" }

        return toAccountTypes(user)
    }
}
