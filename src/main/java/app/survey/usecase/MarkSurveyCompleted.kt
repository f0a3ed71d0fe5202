/*
 * Records a survey id as completed or ignored. It reads the comma-separated user property, puts
 * the id first unless it is already present, and writes the joined string back under the same key.
 */
package app.survey.usecase

import app.account3.UserPropertyRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class MarkSurveyCompleted(
    dispatcher: CoroutineDispatcher,
    private val userPropertiesRepository: UserPropertyRepository
) : ResultUseCase<String, Unit>(dispatcher) {

    // Puts the new id first and drops empty entries; an id already present leaves the list unchanged
    private fun addSurveyId(surveyIds: List<String>, id: String): List<String> {
        return when {
            surveyIds.isEmpty() -> listOf(id)
            surveyIds.contains(id) -> surveyIds
            else -> listOf(id).plus(surveyIds.filter { it.isNotEmpty() })
        }
    }

    /**
     * Joins the ids with commas and no trailing separator, so ["b","a"] gives "b,a" and an empty
     * list gives "".
     */
    private fun joinSurveyIds(list: List<String>): String {
        return if (list.isEmpty()) {
            ""
        } else if (list.size == 1) {
            list.single()
        } else {
            var s = ""
            list.forEachIndexed { index, id ->
                s += id
                if (index < list.size - 1) {
                    s += ","
                }
            }
            s
        }
    }

    override suspend fun doWork(input: String) {
        val id = input
        val existingValue = userPropertiesRepository.getUserProperty("survey.completed.or.ignored")
        // After a reset the stored value is "", which splits to [""]. Marking "s1" then goes
        // through addSurveyId's filter and becomes just ["s1"].
        val existingCompletedSurveyIds = existingValue?.split(",") ?: emptyList()

        val newSurveyIds = addSurveyId(existingCompletedSurveyIds, id)
        val newValue = joinSurveyIds(newSurveyIds)
        userPropertiesRepository.setUserProperty("survey.completed.or.ignored", newValue, false)
    }

    companion object
}
