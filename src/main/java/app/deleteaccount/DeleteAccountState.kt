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
