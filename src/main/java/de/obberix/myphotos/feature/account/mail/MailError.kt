/*
 * Sealed set of account mail form errors: three variants carry a defaulted string resource,
 * TooManyAttempts adds seconds, GenericOnlineError wraps an AppError.
 */
package de.obberix.myphotos.feature.account.mail

import app.res.StringIds
import app.auth.errors.AppError

sealed class MailError {

    data class TooManyAttempts(val stringRes: Int = StringIds.D3, val seconds: Int) :
        MailError()

    data class PasswordNotValid(val stringRes: Int = StringIds.g7) :
        MailError()

    data class EmailNotValid(val stringRes: Int = StringIds.P4) :
        MailError()

    object LastNameNotValid : MailError()

    data class GenericOnlineError(val onlineError: AppError) : MailError()
}
