/*
 * Builds the upload-help pages of a dashboard tile from one shared Compose layout. Four wrapper
 * composables each pass an icon, title and description resource to DefaultUploadPage. The browser
 * and mobile variants also pass a DashboardButton whose click forwards one fixed DashboardAction
 * to the caller's onAction callback. These functions hold no state; the caller decides what each
 * action does.
 */
package dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.res.DrawableIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.getDimens
import app.theme.body
import app.theme.extraLarge
import app.theme.large
import app.theme.small
import app.theme.title
import de.obberix.myphotos.feature.dashboard.DashboardAction

@Composable
fun BrowserUploadPage(onAction: (DashboardAction) -> Unit) {
    // The button lambda emits only BrowseUploadAction, so the caller never sees a raw click.
    DefaultUploadPage(
        iconRes = DrawableIds.browserUploadIcon,
        titleRes = StringIds.browserUploadTitle,
        descriptionRes = StringIds.browserUploadDescription,
        button = DashboardButton(
            textResId = StringIds.browserUploadButton,
            onAction = { onAction(DashboardAction.BrowseUploadAction) }
        )
    )
}

/**
 * Stacks the icon, title, description and optional button in a horizontally centered column, with
 * spacers between them sized from the theme dimens.
 */
@Composable
fun DefaultUploadPage(
    iconRes: Int,
    titleRes: Int,
    descriptionRes: Int,
    button: DashboardButton? = null,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription makes the icon decorative for accessibility services; the
        // texts carry the meaning.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null
        )
        // Vertical padding on an empty Spacer pads both top and bottom, so the gap is twice the
        // dimension: an extraLarge of 24dp gives 48dp.
        Spacer(modifier = Modifier.padding(vertical = getDimens().extraLarge))
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(horizontal = getDimens().large),
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.padding(vertical = getDimens().small))
        Text(
            text = stringResource(descriptionRes),
            modifier = Modifier.padding(horizontal = getDimens().large),
            style = AppTheme.typography.body
        )
        Spacer(modifier = Modifier.padding(vertical = getDimens().extraLarge))
        // When no button is passed, its trailing spacer is skipped too, so the column ends with
        // the spacer under the description.
        if (button != null) {
            Button(
                onClick = { button.onAction() },
                modifier = Modifier.padding(horizontal = getDimens().large),
                content = {
                    Text(stringResource(button.textResId))
                },
            )
            Spacer(modifier = Modifier.padding(vertical = getDimens().extraLarge))
        }
    }
}

@Composable
fun DesktopUploadPage() {
    // Without a button, this page only informs and sends no action.
    DefaultUploadPage(
        iconRes = DrawableIds.desktopUploadIcon,
        titleRes = StringIds.desktopUploadTitle,
        descriptionRes = StringIds.desktopUploadDescription
    )
}

@Composable
fun GeneralUploadPage() {
    DefaultUploadPage(
        iconRes = DrawableIds.generalUploadIcon,
        titleRes = StringIds.generalUploadTitle,
        descriptionRes = StringIds.generalUploadDescription
    )
}

@Composable
fun MobileUploadPage(onAction: (DashboardAction) -> Unit) {
    // Same shape as the browser page, but the click emits MobileUploadAction.
    DefaultUploadPage(
        iconRes = DrawableIds.mobileUploadIcon,
        titleRes = StringIds.mobileUploadTitle,
        descriptionRes = StringIds.mobileUploadDescription,
        button = DashboardButton(
            textResId = StringIds.mobileUploadButton,
            onAction = { onAction(DashboardAction.MobileUploadAction) }
        )
    )
}
