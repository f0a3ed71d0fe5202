package survey

/**
 * Custom exception class for errors encountered during retrieve survey Data
 * functions. This class extends [Throwable].
 *
 * param [reason] - reason for the exception.
 */
class SurveyIdsException(private val reason: String? = null) : Throwable() {

    /**
     * A null or empty reason both yield the generic message without a suffix.
     */
    override val message: String
        get() {

            return if (!reason.isNullOrEmpty()) {
                "Could not get survey ids from server: $reason."
            } else {
                "Could not get survey ids from server."
            }
        }
}
