/*
 * Models survey progress as either still updating, with a progress value and an initial-update
 * flag, or completed.
 */
package app.survey.state

sealed class SurveyState {
    data class Updating(
        val progress: Int,
        val finishedInitialUpdate: Boolean
    ) : SurveyState()
    data class Completed(val hasChanged: Boolean = true) : SurveyState()

    companion object
}
