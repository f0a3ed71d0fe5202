/*
 * Renders the account-deletion screen from a DeleteAccountState and reports user choices through
 * onAction as DeleteAccountAction values. While loading, DeleteAccountView shows only a spinner.
 * Otherwise it composes three sections, and each section's own flags decide whether it appears: a
 * second-factor form, a password form, and a warning with a Next button. Typed text lives in state
 * remembered inside each section and reaches the caller only when a delete action is sent. Every
 * button goes through one shared styled button composable.
 */
package de.obberix.myphotos.feature.account.deleteAccount

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.auth.LoadingCircle as LoadingIndicator
import app.ui.auth.AppPasswordTextField as PasswordTextField
import app.ui.auth.AppSecondFactorField as SecondFactorField
import app.ui.auth.clickableWithoutAnimation as onTap
import app.deleteaccount.DeleteAccountState
import app.deleteaccount.isLoadingShown
import app.deleteaccount.isError
import app.deleteaccount.isPasswordRequired
import app.deleteaccount.isSecondFactorRequired
import app.res.StringIds
import app.theme.AppTheme

/**
 * Every branch choice comes from state, and the default onAction ignores all actions.
 */
@Composable
fun DeleteAccountView(
    state: DeleteAccountState,
    onAction: (DeleteAccountAction) -> Unit = {}
) {
    // Remembered here rather than in PasswordInput, so one requester object persists across
    // recompositions of this screen; only the password field receives it.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // clear focus if the user taps anywhere outside the input fields
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .onTap { focusManager.clearFocus() }
    ) {

        // While the deletion runs, only the spinner is composed. The input branches leave
        // composition, so their remembered text is dropped.
        if (state.isLoadingShown()) {
            LoadingIndicator(Modifier.align(Alignment.CenterHorizontally))
        } else {
            // Passes the password already held in state, so a delete from this step sends that
            // password together with the typed second factor.
            SecondFactorInput(
                state.password,
                state.isSecondFactorRequired,
                state.isError,
                onAction,
                Modifier.align(Alignment.CenterHorizontally)
            )
            // isSecondFactorRequired is passed as well, so the password form hides itself once the
            // second-factor step applies.
            PasswordInput(
                state.isPasswordRequired,
                state.wrongPassword,
                state.isSecondFactorRequired,
                onAction,
                focusRequester,
                Modifier.align(Alignment.CenterHorizontally)
            )
            WarningText(state.isPasswordRequired, onAction, Modifier.align(Alignment.CenterHorizontally))
        }
    }
}

@Composable
private fun SecondFactorInput(
    confirmedPassword: String,
    isSecondFactorRequired: Boolean,
    isError: Boolean,
    onAction: (DeleteAccountAction) -> Unit,
    modifier: Modifier
) {
    if (isSecondFactorRequired) {
        // Holds the typed code for this step only. SecondFactorField receives the state holder
        // itself, and the value read on the delete button line is what gets sent.
        val secondFactor = remember { mutableStateOf("") }

        Column(
            modifier = modifier.padding(top = 150.dp)
        ) {
            Text(stringResource(StringIds.secondFactorTitle))

            Column(
                modifier = Modifier.padding(top = 48.dp, bottom = 24.dp)
            ) {
                SecondFactorField(secondFactor, isError)
            }
        }

        // Reuses the caller's centering modifier; the extra top padding places the button row 50dp
        // below the form.
        Box(
            modifier = modifier.fillMaxWidth().padding(top = 50.dp)
        ) {
            CancelButton(onAction, Modifier.align(Alignment.BottomStart))
            // Reading secondFactor.value during composition subscribes this composable to it.
            // After each change, the click lambda is rebuilt with the latest code.
            DeleteButton(confirmedPassword, secondFactor.value, onAction, Modifier.align(Alignment.BottomEnd))
        }
    }
}

@Composable
private fun PasswordInput(
    isPasswordRequired: Boolean,
    showError: Boolean,
    isSecondFactorRequired: Boolean,
    onAction: (DeleteAccountAction) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier
) {
    // the password is only asked for while no second factor is required
    if (isPasswordRequired && !isSecondFactorRequired) {
        // TextFieldValue keeps cursor and selection as well as the text, but only .text is ever
        // passed on in an action.
        val confirmedPassword = remember { mutableStateOf(TextFieldValue("")) }

        Column(
            modifier = modifier.padding(top = 150.dp, bottom = 50.dp)
        ) {
            Text(stringResource(StringIds.passwordTitle))

            Column(
                modifier = Modifier.padding(start = 12.dp, end = 12.dp)
            ) {
                // Besides the value setter, a second lambda sends ClickDelete with the current
                // text alone, the same password the Delete button below sends.
                PasswordTextField(
                    confirmedPassword,
                    { newText -> confirmedPassword.value = newText },
                    { onAction(DeleteAccountAction.ClickDelete(confirmedPassword.value.text)) },
                    focusRequester,
                    showError,
                    Modifier.fillMaxWidth()
                )
            }

            Text(stringResource(StringIds.passwordHint), Modifier.padding(top = 12.dp))
        }

        Box(
            modifier = modifier.fillMaxWidth()
        ) {
            CancelButton(onAction, Modifier.align(Alignment.BottomStart))
            // secondFactor keeps its empty-string default, because this step has no second factor.
            DeleteButton(
                password = confirmedPassword.value.text,
                onAction = onAction,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

@Composable
private fun WarningText(isPasswordRequired: Boolean, onAction: (DeleteAccountAction) -> Unit, modifier: Modifier) {
    // Shown only when no password is required. Its Next button sends Dismiss instead of a delete
    // action.
    if (!isPasswordRequired) {
        Text(
            highlightText(),
            modifier.padding(top = 200.dp)
        )

        Box(
            modifier = modifier.fillMaxWidth().padding(top = 50.dp)
        ) {
            CancelButton(onAction, Modifier.align(Alignment.BottomStart))
            NextButton(onAction, Modifier.align(Alignment.BottomEnd))
        }
    }
}

@Composable
private fun highlightText(): AnnotatedString {
    // buildAnnotatedString runs its block inline, so stringResource can be called inside the
    // builder of this composable.
    return buildAnnotatedString {
        // build the string
        val text = stringResource(StringIds.deleteAccountWarning)
        append(text)
        // add style to the first part, up to the colon
        val endIndex = text.indexOf(":")
        addStyle(
            style = SpanStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            ),
            start = 0,
            end = endIndex
        )
    }
}

/*
 * Buttons
 */

@Composable
private fun DeleteButton(
    password: String = "",
    secondFactor: String = "",
    onAction: (DeleteAccountAction) -> Unit,
    modifier: Modifier
) {
    // The action carries the password and code captured at the last composition, so the caller
    // must recompose with fresh text for a click to send it.
    DeleteAccountButton(
        text = stringResource(StringIds.deleteAccount),
        onClick = { onAction(DeleteAccountAction.ClickDelete(password, secondFactor)) },
        modifier = modifier
    )
}

@Composable
private fun CancelButton(onAction: (DeleteAccountAction) -> Unit, modifier: Modifier) {
    // Only this button overrides colors: gray at 80% alpha behind the theme's primary color. The
    // other buttons use ButtonDefaults colors.
    DeleteAccountButton(
        text = stringResource(StringIds.cancel),
        onClick = { onAction(DeleteAccountAction.NavigateBack) },
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Gray.copy(alpha = 0.8f),
            contentColor = AppTheme.colors.primary
        ),
        modifier = modifier
    )
}

@Composable
private fun NextButton(onAction: (DeleteAccountAction) -> Unit, modifier: Modifier) {
    DeleteAccountButton(
        text = stringResource(StringIds.next),
        onClick = { onAction(DeleteAccountAction.Dismiss) },
        modifier = modifier
    )
}

@Composable
private fun DeleteAccountButton(
    text: String,
    onClick: () -> Unit,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    modifier: Modifier
) {
    // Flat, with zero default elevation and 5dp rounded corners. The label inside gets 10dp of
    // vertical padding and the theme's body1 style.
    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(5.dp),
        colors = colors
    ) {
        Text(
            text,
            Modifier.padding(top = 10.dp, bottom = 10.dp),
            style = AppTheme.typography.body1
        )
    }
}
