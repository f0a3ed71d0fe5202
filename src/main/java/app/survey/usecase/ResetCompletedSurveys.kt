/*
 * Clears every recorded completed or ignored survey id by overwriting the shared user property
 * with an empty string instead of removing it.
 */
package app.survey.usecase

import app.account3.UserPropertyRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class ResetCompletedSurveys(
    dispatcher: CoroutineDispatcher,
    private val userPropertiesRepository: UserPropertyRepository
) : ResultUseCase<Unit, Unit>(dispatcher) {

    override suspend fun doWork(input: Unit) {
        userPropertiesRepository.setUserProperty("survey.completed.or.ignored", "", false)
    }

    companion object
}
