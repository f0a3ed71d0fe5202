/*
 * Reads the comma-separated survey ids stored under the completed-or-ignored user property, the
 * same key that the marking and reset use cases write.
 */
package app.survey.usecase

import app.account3.UserPropertyRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FetchCompletedSurveyIds(
    dispatcher: CoroutineDispatcher,
    private val userPropertiesRepository: UserPropertyRepository
) : ResultUseCase<Unit, List<String>>(dispatcher) {
    override suspend fun doWork(input: Unit): List<String> {
        val existingValue = userPropertiesRepository.getUserProperty("survey.completed.or.ignored")
        // A missing property yields an empty list, but a stored empty string splits into one empty
        // entry, so callers may receive [""].
        return existingValue?.split(",") ?: emptyList()
    }

    companion object
}
