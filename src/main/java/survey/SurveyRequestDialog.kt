/*
 * Bottom-sheet fragment that asks the user whether to take a survey, rendering a Compose prompt
 * inside its layout's ComposeView. The answer goes to a SurveyViewModel shared at activity scope
 * and is logged as an analytics action with a survey id. The view model state is then reset and
 * the sheet dismissed.
 */
package survey

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.R
import app.res.trackAction
import app.theme.AppTheme
import survey2.SurveyAnswer
import survey2.SurveyRequestDialogCompose

class SurveyRequestDialog : BaseBottomSheetFragment(R.layout.survey_request_dialog) {
    companion object {}

    private val viewModel: SurveyViewModel by lazy { createViewModel() }

    /**
     * With a VIEW_MODEL_KEY argument, the view model is fetched from the activity's store under
     * that key, so callers can pick a particular instance. Without it, the default instance for
     * the class is used.
     */
    private fun createViewModel(): SurveyViewModel {
        val key = getViewModelKey()
        return if (key != null) {
            ViewModelProvider(requireActivity(), viewModelFactory).get(
                key,
                SurveyViewModel::class.java
            )
        } else {
            ViewModelProvider(requireActivity(), viewModelFactory).get(SurveyViewModel::class)
        }
    }

    private fun getViewModelKey(): String? {
        return arguments?.getString("VIEW_MODEL_KEY")
    }

    /**
     * The answer is reported and tracked while uiState still holds its pre-reset state, and only
     * then is it reset.
     */
    private fun onAnswer(answer: SurveyAnswer) {
        val requestContext = requireContext()
        viewModel.onUserResponse(answer, requestContext)
        trackAnswer(answer)
        viewModel.resetState()
        dismiss()
    }

    private fun setupViews(view: View) {
        view.findViewById<ComposeView>(R.id.composeView).setContent {
            AppTheme {
                SurveyRequestDialogCompose(onAnswer = ::onAnswer)
            }
        }
    }

    private fun trackAnswer(item: SurveyAnswer) {
        // Uses the first id in surveysTakenByUser, or "0" when the list is null or empty. The cast
        // assumes uiState holds a SurveyState.
        val id =
            (viewModel.uiState.value as SurveyState).surveysTakenByUser?.firstOrNull() ?: "0"
        when (item) {
            SurveyAnswer.Accept -> trackAction(
                "Start Survey Tapped",
                mapOf("spec.surveyID" to id)
            )

            SurveyAnswer.Decline -> trackAction(
                "Survey Rejected",
                mapOf("spec.surveyID" to id)
            )

            SurveyAnswer.Dismiss -> trackAction(
                "Survey Request Closed",
                mapOf("spec.surveyID" to id)
            )
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "SurveyRequestDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }
}
