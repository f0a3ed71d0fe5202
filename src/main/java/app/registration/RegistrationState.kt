/*
 * Snapshot of the registration form: entered fields, salutation and country choices with their
 * option lists, password strength, checkbox flags, loading flag and errors. Every property is a
 * val, so a change means a new instance.
 */
package app.registration

import account.model.Strength
import app.auth.errors.RegistrationError
import de.obberix.myphotos.client.account.LocaleResponse

/**
 * Defaults describe an empty form: null text fields, weak password, nothing checked, no errors
 * shown.
 */
data class RegistrationState(
    val firstname: String? = null,
    val lastname: String? = null,
    val email: String? = null,
    val password: String? = null,
    val isPasswordValid: Boolean = false,

    val salutation: SalutationValuePair = SalutationValuePair(),

    val salutationsList: List<SalutationValuePair> = emptyList(),
    val setCountry: LocaleResponse? = null,
    val countries: List<LocaleResponse> = emptyList(),

    val passwordStrength: Strength = Strength.WEAK,

    val checkBoxState: RegisterCheckBoxResult = RegisterCheckBoxResult(),

    val isLoading: Boolean = false,

    val registrationErrors: List<RegistrationError> = emptyList(),
    val showErrors: Boolean = false
)
