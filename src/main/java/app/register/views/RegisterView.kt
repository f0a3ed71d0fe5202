/*
 * Builds a Compose registration form that reads RegistrationState from a StateFlow and reports
 * each edit, selection and tap as a RegisterAction through one callback. registerView collects the
 * state and first composes errorBox and the loading indicator. It then composes a scrolling Column
 * with email, password, country and salutation selectors, name fields, check boxes and the submit
 * button. Text typed into the email, password and name fields lives in remembered local state and
 * is also forwarded as Update actions, while every other shown value is read from the state. Field
 * errors stay hidden until the state sets showErrors.
 */
package app.register.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import de.obberix.myphotos.feature.register.RegisterAction
import app.auth.errors.AppError
import app.auth.errors.RegistrationError
import kotlinx.coroutines.flow.StateFlow
import feature.compose.common.BlockingLoading as LoadingIndicator
import app.registration.RegistrationState
import app.registration.isValidEmail
import app.res.StringIds
import app.theme.AppThemeNew
import app.theme.accent
import theme.spacing

/**
 * Each name is kept locally and sent on every keystroke. A field is flagged only when it is empty
 * and nameFieldsEnabled is true, which registerView takes from showErrors, so an untouched first
 * name is not marked until showErrors turns true.
 */
@Composable
private fun nameFields(
    onAction: (RegisterAction) -> Unit,
    nameFieldsEnabled: Boolean
) {
    // Remembered across recomposition and never read back from RegistrationState, so the handler
    // cannot reset these fields through state.
    var firstname by remember { mutableStateOf("") }
    var lastname by remember { mutableStateOf("") }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing().s16,
                vertical = spacing().medium
            ),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Both fields use weight(1f), so they split the row width equally, and the tiny end and
        // start paddings form the gap between them.
        PlainTextField(
            placeHolder = firstname,
            onValueChanged = {
                firstname = it
                onAction(RegisterAction.UpdateFirstname(firstname))
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(end = spacing().tiny),
            label = stringResource(StringIds.firstnameLabel),
            isError = firstname.isEmpty() && nameFieldsEnabled
        )

        PlainTextField(
            placeHolder = lastname,
            onValueChanged = {
                lastname = it
                onAction(RegisterAction.UpdateLastname(lastname))
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(start = spacing().tiny),
            label = stringResource(StringIds.lastnameLabel),
            isError = lastname.isEmpty() && nameFieldsEnabled
        )
    }
}

/**
 * The button only emits SubmitTapped and does no checks of its own, so validation has to happen
 * wherever the action is handled.
 */
@Composable
private fun registerButton(
    onAction: (RegisterAction) -> Unit
) {

    Button(
        onClick = {
            onAction(RegisterAction.SubmitTapped)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing().s16,
                end = spacing().s16,
                bottom = spacing().medium
            ),
        shape = RoundedCornerShape(CornerSize(spacing().small)),
        colors = ButtonDefaults.buttonColors().copy(
            containerColor = AppThemeNew.colors.accent,
            contentColor = Color.White
        )
    ) {
        Text(
            text = stringResource(StringIds.registerButtonText),
            style = AppThemeNew.typography.button
        )
    }
}

/**
 * The typed password is kept locally and forwarded on each change. The error mark needs both an
 * invalid password in state and showErrors, so a weak password is not flagged before showErrors is
 * set.
 */
@Composable
private fun passwordField(
    onAction: (RegisterAction) -> Unit,
    registrationState: RegistrationState
) {
    var password by remember { mutableStateOf("") }
    PasswordTextField(
        text = password,
        onTextChanged = { input ->
            password = input
            onAction(RegisterAction.UpdatePassword(password))
        },
        modifier = Modifier.padding(
            start = spacing().s16,
            end = spacing().s16,
            bottom = spacing().s16
        ),
        placeholder = stringResource(StringIds.passwordLabel),
        isError = !registrationState.isPasswordValid && registrationState.showErrors
    )
    // Strength is read from registrationState rather than the local text, so it changes only after
    // the handler emits a new state for the typed password.
    PasswordStrengthIdentifier(
        passwordStrength = registrationState.passwordStrength,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing().s16,
                end = spacing().s16,
                bottom = spacing().s16
            )
    )
}

/**
 * The warning appears only for a non-empty list with no Valid entry. An empty list or a list such
 * as [Valid] shows nothing, and acknowledging the warning sends Dismissed.
 */
@Composable
private fun errorBox(
    errors: List<RegistrationError>,
    onAction: (RegisterAction) -> Unit
) {
    if(errors.isNotEmpty() && errors.none { it == RegistrationError.Valid }) {
        RegistrationWarningMessage(
            errors = errors,
            modifier = Modifier.fillMaxWidth(),
            onAcknowledge = {
                onAction(RegisterAction.Dismissed)
            }
        )
        // Sent once for each new error list in which no no-internet error is listed
        LaunchedEffect(errors) {
            // Each entry is compared with a freshly built GenericOnlineError(NoInternet()), so a
            // match depends on how those error types define equality.
            if(errors.none { it == RegistrationError.GenericOnlineError(AppError.NoInternet()) }) {
                onAction(RegisterAction.Opened)
            }
        }
    }
}

/**
 * Both selectors show the value held in state and report a pick as an action. The handler has to
 * write the choice back into state for it to appear as selected.
 */
@Composable
private fun selectionSection(
    onAction: (RegisterAction) -> Unit,
    registrationState: RegistrationState
) {
    val countries = registrationState.countries
    SelectorView(
        options = countries,
        selectedOption = registrationState.setCountry,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing().s16,
                top = spacing().medium,
                end = spacing().s16,
                bottom = spacing().s16
            ),
        optionsDisplay = { it.name },
        label = stringResource(StringIds.countryLabel),
        placeHolderText = stringResource(StringIds.countryLabel)
    ) { locale ->
        onAction(RegisterAction.UpdateCountry(locale))
    }

    // The salutation list and the current salutation both come from state, like the countries
    // above.
    val salutations = registrationState.salutationsList

    SelectorView(
        options = salutations,
        selectedOption = registrationState.salutation,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing().s16,
                vertical = spacing().medium
            ),
        optionsDisplay = {
            if(it.key == "none") {
                // An entry whose key is "none" is labelled with a localized string instead of its
                // own name.
                stringResource(StringIds.salutationNone)
            } else {
                it.name
            }
        },
        placeHolderText = stringResource(StringIds.salutationHint)
    ) {
        // The picked salutation item is passed on unchanged.
        onAction(RegisterAction.UpdateSalutation(it))
    }
}

/**
 * This is the public entry point. It needs a state flow to observe and a single callback that
 * receives every RegisterAction the form produces.
 */
@Composable
fun registerView(
    state: StateFlow<RegistrationState>,
    onRegistrationAction: (RegisterAction) -> Unit
) {
    // collectAsState triggers recomposition for each new RegistrationState emitted by the flow.
    val registrationState: RegistrationState by state.collectAsState()
    // Like the name and password fields, the email text is local and is only pushed out through
    // UpdateMail.
    var emailText by remember { mutableStateOf("") }
    val scrollState = rememberScrollState()

    // Composed ahead of the Column and the loading indicator, so it is emitted first among these
    // siblings and its Opened side effect runs once each time a new list of qualifying errors is
    // shown.
    errorBox(registrationState.registrationErrors, onRegistrationAction)

    // The indicator gets isLoading directly, so it follows the state on every emission.
    LoadingIndicator(registrationState.isLoading)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppThemeNew.colors.background)
            .verticalScroll(scrollState)
    ) {
        // Validity is checked on the local emailText, not on a value in state, and an error shows
        // only when it fails and showErrors is set.
        PlainTextField(
            placeHolder = emailText,
            onValueChanged = {
                emailText = it
                onRegistrationAction(RegisterAction.UpdateMail(emailText))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = spacing().s16,
                    vertical = spacing().medium
                ),
            label = stringResource(StringIds.emailLabel),
            isError = !emailText.isValidEmail() && registrationState.showErrors,
            keyboardType = KeyboardType.Email
        )

        passwordField(
            onAction = onRegistrationAction,
            registrationState = registrationState
        )

        selectionSection(
            onAction = onRegistrationAction,
            registrationState = registrationState
        )

        nameFields(
            onAction = onRegistrationAction,
            nameFieldsEnabled = registrationState.showErrors
        )

        // The required age sets how many check boxes are drawn. A selected country requiring 18
        // gives 18 boxes, and no selected country gives the fallback of 16.
        val checkBoxState = registrationState.checkBoxState
        RegisterCheckBoxes(
            currentState = checkBoxState,
            // Falls back to 16 when the selected country gives no required age
            totalCheckBoxes = registrationState.setCountry?.requiredAge?.toInt() ?: 16,
            hasError = registrationState.showErrors,
            modifier = Modifier.padding(
                horizontal = spacing().medium
            ),
            onChange = {
                onRegistrationAction(RegisterAction.UpdateCheckBoxes(it))
            },
            navigationDestination = {
                onRegistrationAction(RegisterAction.OnNavigateTo(it))
            }
        )

        Spacer(modifier = Modifier.weight(1f))
        // A fixed small gap always separates the content above from the register button.
        Spacer(modifier = Modifier.height(spacing().small))

        // The button sits last in the scrolling Column, so a long form must be scrolled to reach
        // it.
        registerButton(
            onAction = onRegistrationAction
        )
    }
}
