package survey

/**
 * Data class representing the state of the survey.
 *
 * It encapsulates information about surveys taken by a user and the dialog state for showing surveys to the user.
 *
 * @property surveysTakenByUser A list of survey IDs taken by the user; null means the ids were never
 * fetched, unlike an empty list.
 * @property showDialog Indicates whether the dialog should be displayed.
 * @property secondTryExecuted Indicates if a second attempt for showing the dialog has been made.
 * @property dialogIsOpen Indicates if the survey dialog is currently open.
 */
data class SurveyState(
    val surveysTakenByUser: List<String>? = null,
    val showDialog: Boolean = false,
    val secondTryExecuted: Boolean = false,
    val dialogIsOpen: Boolean = false
)
