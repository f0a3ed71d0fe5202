/*
 * Holds composable lambdas for the last-uploaded dashboard tile as object properties, so each
 * lambda is created once and every caller shares the same instance.
 */
package app.dashboard.lastuploaded

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.res.ColorIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.textStyle
import de.obberix.myphotos.repository.dashboard.TileData

internal object DashboardLastUploadedSingletons {

    /**
     * Draws the button label with the theme's text style and the button text color.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.lastUploadedButtonLabel),
            color = colorResource(ColorIds.buttonText),
            style = AppTheme.typography.textStyle(),
        )
    }

    /**
     * Shows the tile with four empty strings as placeholder content.
     */
    val lastUploadedPlaceholderLambda: @Composable () -> Unit = {
        LastUploadedTile(TileData.LastUploaded(listOf("", "", "", "")))
    }

    /**
     * Wraps the placeholder tile in AppTheme so it renders with the theme applied.
     */
    val lastUploadedTileLambda: @Composable () -> Unit = {
        AppTheme(content = lastUploadedPlaceholderLambda)
    }
}
