/*
 * Shows one registration warning over the screen and reports dismissal through onAcknowledge. The
 * error list is reduced to a single error, which is mapped to a string resource id plus an
 * optional number. If there is a number, it is put into the resolved text. A full-size clickable
 * layer behind the message and a close button both call the same callback, so the caller decides
 * when to hide the warning.
 */
package app.register.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import app.auth.errors.RegistrationError
import app.theme.AppThemeNew
import app.theme.Dimens
import app.theme.grayscaleBackground

@Composable
fun RegistrationWarningMessage(
    errors: List<RegistrationError>,
    modifier: Modifier = Modifier,
    onAcknowledge: () -> Unit,
) {
    // Fills the whole available area and sits above siblings with zIndex 100, so a tap anywhere,
    // not only on the message, calls onAcknowledge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .zIndex(100f)
            .clickable { onAcknowledge() }
    ) {
        // The caller's modifier is applied here to the message panel, not to the outer clickable
        // layer.
        Box(modifier = modifier
            .background(AppThemeNew.colors.grayscaleBackground)) {
            // Two or more errors collapse into one TooManyMissingFields message, while an empty
            // list yields Valid, which the mapping below sends to the -1 case.
            val error = when {
                errors.size > 1 -> RegistrationError.TooManyMissingFields()
                errors.size == 1 -> errors.first()
                else -> RegistrationError.Valid
            }
            // Pairs the error's string resource id with the number its text needs, if any:
            // minimunAge for AgeNotChecked and minPasswordLength for PasswordTooShort.
            // GenericOnlineError takes its id from the wrapped online error, and any type not
            // listed, including Valid, gets -1.
            val value = when (error) {
                is RegistrationError.AgeNotChecked -> Pair(error.stringRes, error.minimunAge)
                is RegistrationError.EmailAlreadyRegistered -> Pair(error.stringRes, null)
                is RegistrationError.EmailNotValid -> Pair(error.stringRes, null)
                is RegistrationError.FirstNameEmpty -> Pair(error.stringRes, null)
                is RegistrationError.GenericOnlineError -> Pair(error.onlineError.stringRes, null)
                is RegistrationError.LastNameEmpty -> Pair(error.stringRes, null)
                is RegistrationError.PasswordTooShort -> Pair(error.stringRes, error.minPasswordLength)
                is RegistrationError.PolicyNotChecked -> Pair(error.stringRes, null)
                is RegistrationError.SalutationEmpty -> Pair(error.stringRes, null)
                is RegistrationError.TermsNotChecked -> Pair(error.stringRes, null)
                is RegistrationError.Unknown -> Pair(error.stringRes, null)
                is RegistrationError.TooManyMissingFields -> Pair(error.stringRes, null)
                else -> Pair(-1, null)
            }

            val errorWithTypePair = value
            val warningMessage: String = when {
                // -1 marks the no-error case, so fixed text is shown instead of a resource being
                // resolved.
                errorWithTypePair.first == -1 -> {
                    "Nothing is wrong"
                }
                else -> {
                    val errorResId = errorWithTypePair.first
                    // Despite its name, this also holds the age limit when the error is
                    // AgeNotChecked.
                    val minPasswordLength = errorWithTypePair.second
                    // The "%d" placeholder of the message is filled with the error's limit
                    val msg = if (minPasswordLength != null) {
                        // For example, PasswordTooShort with a length of 8 turns each "%d" in the
                        // resolved text into "8".
                        stringResource(id = errorResId).replace(
                            oldValue = "%d",
                            newValue = minPasswordLength.toString()
                        )
                    } else {
                        // A null here makes the elvis operator below resolve the resource
                        // unchanged, with no substitution.
                        null
                    } ?: stringResource(id = errorResId)
                    msg
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Dimens.grid_2,
                        end = Dimens.grid_2,
                        top = Dimens.grid_1,
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Centres the message within the width the Text takes up in the row.
                Text(
                    text = warningMessage,
                    style = AppThemeNew.typography.body1,
                    textAlign = TextAlign.Center,
                )

                // Calls the same callback as a tap on the background layer, so both ways of
                // dismissing behave alike.
                TextButton(
                    onClick = { onAcknowledge() }
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
