package listener

import app.survey.state.SurveyState

/**
 * Whether the first scan of the device's media is done: an update reports it, a completed one
 * always is.
 */
fun isFinishedInitialUpdate(state: SurveyState): Boolean = when (state) {
    is SurveyState.Completed -> true
    is SurveyState.Updating -> state.finishedInitialUpdate
}
