/*
 * Provides fixed composable lambdas for the registration warning area: a themed text for the
 * password-condition button, and six WarningMessage renderings, each fed a hard-coded list of
 * RegistrationError values. Every onReportError passed here is an empty lambda, so reporting does
 * nothing from these. The lists cover a short password, an unchecked age box, an unknown error,
 * two wrapped online errors and two empty-name errors together.
 */
package app.register.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.auth.errors.AppError
import app.auth.errors.RegistrationError
import app.res.StringIds
import app.theme.AppThemeNew

object RegisterWarningMessageSingletons {

    /**
     * Uses the theme's button style and button text colour, unlike the plain Text in
     * RegisterButtonSingletons.
     */
    val warningTextButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(StringIds.password_condition),
            style = AppThemeNew.typography.buttonStyle(),
            color = AppThemeNew.colors.buttonTextColor()
        )
    }

    val warningListFirst: @Composable () -> Unit = {
        val errors = listOf(
            RegistrationError.PasswordTooShort(minLength = 8)
        )
        WarningMessage(errors = errors, onReportError = {})
    }

    val warningListSecond: @Composable () -> Unit = {
        val errors = listOf(
            RegistrationError.AgeNotChecked(minimalAge = 16)
        )
        WarningMessage(
            errors = errors,
            onReportError = {})
    }

    val warningListThird: @Composable () -> Unit = {
        val errors = listOf(
            RegistrationError.Unknown()
        )
        WarningMessage(
            errors = errors,
            onReportError = {})
    }

    val warningListFourth: @Composable () -> Unit = {
        val errors = listOf(
            RegistrationError.GenericOnlineError(AppError.NoInternet()),
        )
        WarningMessage(
            errors = errors,
            onReportError = {})
    }

    val warningListFifth: @Composable () -> Unit = {
        val errors = listOf(
            RegistrationError.GenericOnlineError(AppError.ServiceUnavailable()),
        )
        WarningMessage(
            errors = errors,
            onReportError = {})
    }

    /**
     * This is the only case passing two errors, last name before first name, and WarningMessage
     * receives them in that order.
     */
    val warningListSixth: @Composable () -> Unit = {
        val errors = listOf(
            RegistrationError.LastNameEmpty(),
            RegistrationError.FirstNameEmpty(),
        )
        WarningMessage(
            errors = errors,
            onReportError = {})
    }
}
