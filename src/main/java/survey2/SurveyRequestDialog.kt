/*
 * Shows a modal bottom sheet asking the user to take part in a survey. It stacks a title, a
 * centred image, a message, a decline text button and a full-width accept button. Each user choice
 * is passed to onAnswer as a SurveyAnswer. The composable keeps no state of its own, so closing
 * the sheet is up to the caller, which must stop composing it after an answer arrives.
 */
package survey2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.res.R
import app.theme.AppTheme
import app.theme.AppThemeNew
import app.theme.bodyMedium
import app.theme.buttonContainer
import app.theme.buttonPadding
import app.theme.contentPadding
import app.theme.titleLarge

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SurveyRequestDialogCompose(onAnswer: (SurveyAnswer) -> Unit) {
    // Swiping the sheet away, tapping outside it or pressing back reports Dismiss, which is kept
    // apart from an explicit Decline.
    ModalBottomSheet(onDismissRequest = { onAnswer(SurveyAnswer.Dismiss) }) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(R.string.survey_title),
                Modifier.padding(horizontal = AppThemeNew.dimens.contentPadding),
                style = AppThemeNew.typography.titleLarge,
            )
            Spacer(Modifier.height(AppThemeNew.dimens.contentPadding))
            Image(
                painterResource(R.drawable.survey_image),
                contentDescription = "",
                modifier = Modifier.size(80.dp).align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(AppThemeNew.dimens.contentPadding))
            Text(
                stringResource(R.string.survey_message),
                Modifier.padding(horizontal = AppThemeNew.dimens.contentPadding),
                style = AppThemeNew.typography.bodyMedium,
            )
            // Decline comes before accept and takes buttonPadding rather than contentPadding as
            // its inset.
            TextButton(
                onClick = { onAnswer(SurveyAnswer.Decline) },
                Modifier.padding(horizontal = AppThemeNew.dimens.buttonPadding),
            ) {
                Text(stringResource(R.string.survey_decline), color = AppThemeNew.colors.primary)
            }

            // The Box spans the full width less the content padding, which gives the accept button
            // its width.
            Box(Modifier.fillMaxWidth().padding(horizontal = AppThemeNew.dimens.contentPadding), contentAlignment = Alignment.BottomCenter) {

                // The button's own Center alignment takes precedence over the Box's BottomCenter
                // contentAlignment.
                Button(
                    onClick = { onAnswer(SurveyAnswer.Accept) },
                    modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(containerColor = AppThemeNew.colors.buttonContainer),
                ) {
                    Text(stringResource(R.string.survey_accept), style = AppThemeNew.typography.bodyMedium)
                }
            }

            // The trailing spacer keeps the accept button off the bottom edge of the sheet.
            Spacer(Modifier.height(AppThemeNew.dimens.contentPadding))
        }
    }
}

@Preview
@Composable
private fun SurveyRequestDialogPreview() {
    // The preview passes a no-op handler, so its buttons do nothing.
    AppTheme { SurveyRequestDialogCompose(onAnswer = {}) }
}
