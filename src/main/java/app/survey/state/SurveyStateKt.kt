/*
 * True for an Updating state whose initial update is finished, and for every Completed state.
 */
package app.survey.state

val SurveyState.finishedInitialUpdate: Boolean
    get() = (this is SurveyState.Updating && finishedInitialUpdate) || this is SurveyState.Completed
