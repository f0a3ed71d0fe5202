/*
 * Runs on the given dispatcher and returns each account type of the current session's user paired
 * with a Boolean. It returns an empty list when there is no session or no user.
 */
package app.usecase2

import app.account2.SessionRepository
import recognition.RecognitionOption as AccountType
import accounts.accountTypes
import kotlinx.coroutines.CoroutineDispatcher

class LoadItemsUseCase(
    private val repository: SessionRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<Unit, List<Pair<AccountType, Boolean>>>(dispatcher) {

    override suspend fun doExecute(parameters: Unit): List<Pair<AccountType, Boolean>> {
        return repository.getCurrentSession()?.user?.let(::accountTypes).orEmpty()
    }
}
