package survey

/**
 * Custom exception class for errors encountered during retrieve survey Data
 * functions. This class extends [Exception].
 *
 * param [reason] - reason for the exception; it may be null.
 */
class SurveyIdsException(val reason: String? = null) : Exception(reason) {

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
