/*
 * Defines the closed set of error kinds the UI can react to. Each kind carries a message string
 * id, an optional action label id and an optional cause. The handlers in ErrorHandler pick
 * snackbar, dialog, card or navigation by matching on the subtype, so adding a subtype makes their
 * exhaustive `when` blocks fail to compile until it is handled.
 */
package app.auth.errors

import app.res.StringIds
import de.obberix.myphotos.CmpHttpException

sealed class AppError {
    abstract val stringRes: Int
    abstract val throwable: Throwable?
    abstract val actionRes: Int?

    companion object

    object Silent : AppError() {
        /**
         * The handlers never show -1: Silent is shown with a null string or hides the card.
         */
        override val stringRes = -1
        override val throwable: Throwable? = null
        override val actionRes: Int? = null
    }

    object SignedOut : AppError() {
        /**
         * SignedOut leads to navigation in the handlers, so this -1 is not displayed.
         */
        override val stringRes = -1
        override val throwable: Throwable? = null
        override val actionRes: Int? = null
    }

    data class NoInternet(
        override val stringRes: Int = StringIds.noInternetMessage,
        override val actionRes: Int = StringIds.connectionErrorAction,
    ) : AppError() {
        override val throwable: Throwable? = null
    }

    data class ServiceUnavailable(
        override val stringRes: Int = StringIds.serviceUnavailableMessage,
        override val actionRes: Int = StringIds.connectionErrorAction,
    ) : AppError() {
        override val throwable: Throwable? = null
    }

    /**
     * The cause is required and non-null, so every HttpError is recorded to Crashlytics when
     * shown.
     */
    data class HttpError(
        override val stringRes: Int = StringIds.genericErrorMessage,
        override val actionRes: Int = StringIds.genericErrorAction,
        override val throwable: CmpHttpException,
    ) : AppError()

    data class ElementNotFound(
        override val stringRes: Int = StringIds.elementNotFoundMessage,
        override val actionRes: Int? = null,
        override val throwable: Throwable? = null,
    ) : AppError()

    /**
     * The cause is required, so an Unknown error always has a cause to log and record.
     */
    data class Unknown(
        override val stringRes: Int = StringIds.genericErrorMessage,
        override val actionRes: Int = StringIds.genericErrorAction,
        override val throwable: Throwable,
    ) : AppError()

    /**
     * The message defaults to the dialog's title string.
     */
    data class NotEnoughSpace(
        override val stringRes: Int = StringIds.notEnoughSpaceTitle,
        override val actionRes: Int = StringIds.notEnoughSpaceAction,
    ) : AppError() {
        override val throwable: Throwable? = null
    }
}
