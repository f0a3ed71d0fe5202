package de.obberix.myphotos.feature.account.password

import app.auth.errors.AppError
import de.obberix.myphotos.R

/**
 * Why a password change failed; each case carries the message resource the screen shows.
 */
sealed class PasswordError {

    data class TooShortPassword(
        val minPasswordLength: Int,
        val stringRes: Int = R.string.registration_error_password_too_short
    ) : PasswordError()

    class InvalidLogin(val stringRes: Int = R.string.account_password_not_valid) : PasswordError()

    data class TooManyLogins(val date: Int, val stringRes: Int = R.string.account_mail_too_many_attempts) :
        PasswordError()

    data class GenericError(val onlineError: AppError) : PasswordError()
}
