/*
 * Registration outcomes as a sealed hierarchy: validation and server-reported cases carry default
 * string resource ids, some with a limit to show, while GenericOnlineError wraps an AppError
 * instead.
 */
package app.auth.errors

import app.res.StringIds

/**
 * It does not implement StringResProvider, so callers read stringRes from each case.
 */
sealed class RegistrationError {
    data class Unknown(
        val stringRes: Int = StringIds.unknownError,
    ) : RegistrationError()

    data class GenericOnlineError(val onlineError: AppError) : RegistrationError()

    /**
     * Valid and GenericOnlineError are the only cases without a stringRes field.
     */
    object Valid : RegistrationError()

    /**
     * minPasswordLength has no default and must be supplied, as fromResponse and fromThrowable do.
     */
    data class PasswordTooShort(
        val stringRes: Int = StringIds.passwordTooShort,
        val minPasswordLength: Int,
    ) : RegistrationError()

    data class EmailNotValid(
        val stringRes: Int = StringIds.emailNotValid,
    ) : RegistrationError()

    data class EmailAlreadyRegistered(
        val stringRes: Int = StringIds.emailAlreadyRegistered,
    ) : RegistrationError()

    data class FirstNameEmpty(
        val stringRes: Int = StringIds.firstNameEmpty
    ) : RegistrationError()

    data class LastNameEmpty(
        val stringRes: Int = StringIds.lastNameEmpty,
    ) : RegistrationError()

    data class PolicyNotChecked(
        val stringRes: Int = StringIds.policyNotChecked
    ) : RegistrationError()

    data class TermsNotChecked(
        val stringRes: Int = StringIds.termsNotChecked
    ) : RegistrationError()

    data class SalutationEmpty(
        val stringRes: Int = StringIds.salutationEmpty,
    ) : RegistrationError()

    /**
     * minimunAge has no default, so the caller supplies the age to show.
     */
    data class AgeNotChecked(
        val stringRes: Int = StringIds.ageNotChecked,
        val minimunAge: Int
    ) : RegistrationError()

    data class TooManyMissingFields(
        val stringRes: Int = StringIds.tooManyMissingFields
    ) : RegistrationError()
}
