package survey

/**
 * The reason also becomes the exception message and may be null.
 */
class SurveyIdsException(val reason: String? = null) : Exception(reason)
