package ui.progress

import app.survey.state.SurveyState
import com.google.android.material.progressindicator.BaseProgressIndicator

/**
 * Shows the indicator with the update's progress while the device's media are being updated and
 * hides it once the update is completed.
 */
fun BaseProgressIndicator<*>.showLoading(state: SurveyState) {
    when (state) {
        is SurveyState.Updating -> {
            setProgressCompat(state.progress, true)
            show()
        }
        is SurveyState.Completed -> hide()
    }
}
