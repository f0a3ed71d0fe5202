package progress

import app.survey.state.SurveyState
import com.google.android.material.progressindicator.BaseProgressIndicator

/**
 * Shows the progress of a running media update in [indicator] and hides it once the update has
 * completed.
 */
fun applyProgressState(indicator: BaseProgressIndicator<*>, state: SurveyState) {
    when (state) {
        is SurveyState.Updating -> {
            indicator.setProgressCompat(state.progress, true)
            indicator.show()
        }
        is SurveyState.Completed -> indicator.hide()
    }
}
