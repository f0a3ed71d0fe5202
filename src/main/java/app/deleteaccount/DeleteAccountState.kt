package app.deleteaccount

import app.auth.errors.AppError

/**
 * Holds the delete-account screen state. Defaults give an idle screen with no error shown and
 * deletion not yet done.
 */
data class DeleteAccountState(
    val clickedNext: Boolean = false,
    val password: String = "",
    val loading: Boolean = false,
    val wrongPassword: Boolean = false,
    val showSecondFactor: Boolean = false,
    val wrongSecondFactor: Boolean = false,
    val error: AppError = AppError.Silent,
    val deleteAccountDone: Boolean = false
)

/** While the deletion runs, the screen shows only a spinner. */
fun DeleteAccountState.isLoadingShown(): Boolean = loading

/** The password is asked for once the warning was read (Next). */
val DeleteAccountState.isPasswordRequired: Boolean get() = clickedNext

val DeleteAccountState.isSecondFactorRequired: Boolean get() = showSecondFactor

/** The second factor entered was wrong. */
val DeleteAccountState.isError: Boolean get() = wrongSecondFactor
