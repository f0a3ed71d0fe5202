package app.usecase2

import app.account2.SessionRepository
import accounts.AccountType
import accounts.accountTypes
import kotlinx.coroutines.CoroutineDispatcher

class LoadItemsUseCase(
    private val repository: SessionRepository,
    dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, List<Pair<AccountType, Boolean>>>(dispatcher) {

    /**
     * No session or no user yields an empty list rather than an error.
     */
    override suspend fun doWork(parameters: Unit): List<Pair<AccountType, Boolean>> {
        return repository.getSession()?.user?.let(::accountTypes).orEmpty()
    }
}
