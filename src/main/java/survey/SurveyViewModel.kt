/*
 * Handles the user's answer to a survey prompt and holds the prompt's dialog flags in a single
 * state flow. A call to onUserResponse first gets a list of survey ids, from the cached state or
 * from one blocking fetch, and passes that list to Survey.fromList to pick a survey. Depending on
 * the answer, the chosen survey's URL is opened and the survey is marked, the survey is only
 * marked, or the event count in the settings store is reset. The cached ids in surveysTakenByUser
 * and the secondTryExecuted flag are the state that the fetch, the marking and the lookup share.
 */
package survey

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.SessionRepository
import app.settings2.SettingsStore
import app.survey.usecase.FetchCompletedSurveyIds
import app.survey.usecase.MarkSurveyCompleted
import result.handle
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import survey2.SurveyAnswer
import model.Survey
import app.review.resetEventCount

class SurveyViewModel(
    private val getSurveyIdsOfUserUseCase: FetchCompletedSurveyIds,
    private val completeOrIgnoreSurveyUseCase: MarkSurveyCompleted,
    private val applicationPreferences: SettingsStore,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    /**
     * Every update replaces the whole state through copy, so collectors of uiState always receive
     * a new instance rather than a mutated one.
     */
    private val _uiState = MutableStateFlow(
        SurveyState()
    )

    val uiState: StateFlow<SurveyState> = _uiState

    private fun completeOrIgnoreSurvey(survey: Survey) {

        // Runs the use case in the view model scope without blocking the calling thread; the
        // local state is updated once it finishes.
        viewModelScope.launch {
            val result = completeOrIgnoreSurveyUseCase.execute(survey.id)
            // On success the marked id is put first and blank cached ids are dropped; for example,
            // cached ["a", ""] and a survey "b" give ["b", "a"].
            result.handle(
                onSuccess = {
                    // Register the completed or ignored survey in the local state
                    val currentIds = mutableListOf(survey.id)
                    _uiState.value.surveysTakenByUser?.let { surveyIds ->
                        currentIds.addAll(surveyIds.filter { it.isNotEmpty() })
                    }

                    _uiState.value = _uiState.value.copy(surveysTakenByUser = currentIds)
                },
                onError = { exception ->
                    Log.e("SURVEY", "Cannot complete or ignore survey: ${exception.message}")
                }
            )
        }
    }

    /**
     * Cached ids win; otherwise a fetch runs only if none has run yet, and once secondTryExecuted
     * is set a still-null cache yields SurveyIdsException without another fetch.
     */
    private fun getCompletedSurveyIds(): Result<List<String>> {
        _uiState.value.surveysTakenByUser?.let { ids ->
            return Result.success(ids)
        }

        // If the ids were not retrieved yet, retry only once.
        if (!_uiState.value.secondTryExecuted) {
            return fetchSurveyIds()
        }

        return Result.failure(SurveyIdsException())
    }

    fun resetState() {
        _uiState.value = _uiState.value.copy(dialogIsOpen = false)
    }

    private fun openSurvey(survey: Survey, context: Context) {
        // The survey page opens before the marking use case is launched, so marking does not wait
        // for the activity.
        ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(survey.url)), null)
        completeOrIgnoreSurvey(survey)
    }

    private fun fetchSurveyIds(): Result<List<String>> {
        var retrievedSurveyListItems: List<String>? = null

        // runBlocking makes the caller wait for the use case so the result can be returned
        // synchronously to getCompletedSurveyIds.
        runBlocking {
            val result = getSurveyIdsOfUserUseCase.execute(Unit)
            result.handle(
                onSuccess = {
                    retrievedSurveyListItems = it
                    _uiState.value = _uiState.value.copy(surveysTakenByUser = it.toMutableList())
                },
                onError = {
                    val message = it.message ?: "Unknown Error while fetching Survey Ids for user."
                    Log.e("SURVEY", message)
                }
            )
        }

        // This is set whether the fetch succeeded or failed, which is what limits the lookup to
        // one fetch.
        _uiState.value = _uiState.value.copy(secondTryExecuted = true)

        // Null here means the use case failed; the failure was already logged inside onError.
        return retrievedSurveyListItems?.let {
            Result.success(it)
        } ?: Result.failure(
            SurveyIdsException("Second Try failed")
        )
    }

    /**
     * Hides the prompt and flags the dialog as open; resetState later clears only dialogIsOpen.
     */
    fun showRetry() {
        _uiState.value = _uiState.value.copy(
            showDialog = false,
            dialogIsOpen = true
        )
    }

    fun onUserResponse(
        userResponse: SurveyAnswer,
        context: Context
    ) {
        val surveys = getCompletedSurveyIds()
        if (surveys.isSuccess) {
            // The non-null assertion holds because isSuccess was checked and a successful result
            // always carries a list.
            val surveyList = surveys.getOrNull()!!
            val survey = Survey.fromList(surveyList)
            if (survey != null) {
                when (userResponse) {
                    SurveyAnswer.Accept -> {
                        openSurvey(survey, context)
                    }

                    SurveyAnswer.Decline -> {
                        completeOrIgnoreSurvey(survey)
                    }

                    SurveyAnswer.Dismiss -> {
                        // Dismiss neither opens nor marks the survey; it only resets the event
                        // count.
                        applicationPreferences.resetEventCount()
                    }
                }
            } else {
                // No survey found for the list: reset the event count
                applicationPreferences.resetEventCount()
            }
        } else {
            // On failure the error is only logged, and the state is left unchanged.
            val exception = surveys.exceptionOrNull()
            val message = exception?.message ?: "Error while trying to get completed survey ids"
            Log.e("SURVEY", message)
        }
    }

    companion object
}
