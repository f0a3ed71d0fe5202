package survey

/**
 * Null surveysTakenByUser means the ids were never fetched, unlike an empty list.
 */
data class SurveyState(
    val surveysTakenByUser: List<String>? = null,
    val showDialog: Boolean = false,
    val secondTryExecuted: Boolean = false,
    val dialogIsOpen: Boolean = false,
)
