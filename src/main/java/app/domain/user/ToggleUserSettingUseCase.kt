/*
 * Updates one user consent flag, chosen by account type. It returns the type-to-flag pairs rebuilt
 * from the user the repository hands back.
 */
package app.domain.user

import recognition.RecognitionOption as AccountType
import accounts.accountTypes as toAccountTypes
import app.account3.UserAccountRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class ToggleUserSettingUseCase(
    dispatcher: CoroutineDispatcher,
    private val userRepository: UserAccountRepository,
) : ResultUseCase<ToggleUserSettingUseCase.Params, List<Pair<AccountType, Boolean>>>(dispatcher) {
    override suspend fun doWork(input: Params): List<Pair<AccountType, Boolean>> {
        val user =
            when (input.type) {
                AccountType.Content -> userRepository.setTermsAccepted(input.enabled)
                AccountType.Location -> userRepository.setMarketingAccepted(input.enabled)
                AccountType.Tags -> userRepository.setNewsAccepted(input.enabled)
            }

        return toAccountTypes(user)
    }

    /**
     * The account type to change and the value to set for it.
     */
    data class Params(
        val type: AccountType,
        val enabled: Boolean,
    )
}
