/*
 * Defines the closed set of login outcomes the screens can show. Cases with text hold a string
 * resource id that defaults to a matching StringIds entry, so callers can build them without
 * arguments. Objects carry no data and are compared by identity, while data classes compare by
 * their fields.
 */
package app.auth.errors

import androidx.annotation.StringRes
import app.res.StringIds

sealed class LoginFailure {

    /** No failure: what the screens show once an error is cleared. */
    object None : LoginFailure()

    data class InvalidLogin(@StringRes val message: Int = StringIds.invalidLoginError) : LoginFailure()

    object TokenExpired : LoginFailure()

    /**
     * seconds is the wait parsed by the mapper, with -1 when none could be read; because message
     * has a default, callers pass seconds by name.
     */
    data class TooManyAttempts(@StringRes val message: Int = StringIds.tooManyAttemptsError, val seconds: Int) : LoginFailure()

    data class MailNotConfirmed(@StringRes val message: Int = StringIds.mailNotConfirmedError) : LoginFailure()

    data class MailInvalid(@StringRes val message: Int = StringIds.mailInvalidError) : LoginFailure()

    /**
     * additional holds the server's extra text as received, or null when there is none.
     */
    data class TermsNotAccepted(@StringRes val message: Int = StringIds.termsNotAcceptedError, val additional: String? = null) : LoginFailure()

    data class PrivacyNotAccepted(@StringRes val message: Int = StringIds.privacyNotAcceptedError, val additional: String? = null) : LoginFailure()

    object TwoFactorMissing : LoginFailure()

    data class TwoFAInvalidCode(@StringRes val message: Int = StringIds.twoFaInvalidCodeError) : LoginFailure()

    data class TooManyActiveSessions(@StringRes val message: Int = StringIds.tooManyActiveSessionsError) : LoginFailure()

    data class EmailBounced(@StringRes val message: Int = StringIds.emailBouncedError) : LoginFailure()

    data class BlockedLegalReason(@StringRes val message: Int = StringIds.blockedLegalReasonError) : LoginFailure()

    object PixiLocked : LoginFailure()

    data class PasswordInvalid(@StringRes val message: Int = StringIds.passwordInvalidError) : LoginFailure()

    /**
     * Wraps an AppError for failures that the mapper cannot match to a specific case.
     */
    data class GenericOnlineError(val onlineError: AppError) : LoginFailure()

}
