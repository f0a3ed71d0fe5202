/*
 * Shows a bottom-sheet row with a label in the theme's primary colour that, when tapped, opens the
 * RECOGNITION_OPTIONS destination of the app's navigation graph. The caller supplies the icon, the
 * label text and the Context used to build the intent.
 */
package app.lightbox.compose

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.res.ResIdsGroupSix
import app.res.ResIdsGroupTwo
import app.theme.AppTheme
import app.theme.typography
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDeepLinkBuilder

@Composable
fun EnableRecognitionOptionsView(@DrawableRes iconId: Int, @StringRes labelId: Int, context: Context) {
    // Each tap builds a new PendingIntent and sends it immediately, so the destination is reached
    // by starting the graph's activity through an intent rather than by navigating within the
    // current controller.
    BottomSheetRow (
        painter = painterResource(iconId),
        rowContent = {
            Text (
                text = stringResource(labelId),
                color =  AppTheme.colors.primary,
                style = typography.body1,
                modifier = Modifier
                    .padding(top = 26.dp)
                    .clickable {
                        // Opens the destination through a deep link into the navigation graph
                        NavDeepLinkBuilder(context)
                            .setGraph(ResIdsGroupSix.navGraph)
                            .setDestination(ResIdsGroupTwo.RECOGNITION_OPTIONS)
                            .createPendingIntent()
                            .send()
                    }
            )
        }
    )
}
