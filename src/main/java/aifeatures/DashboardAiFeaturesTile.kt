/*
 * Draws a dashboard tile with three lines, one per recognition setting, each filling its label
 * resource with the localized on or off word according to the accepted flags of the tile data.
 */
package aifeatures

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.StringIds
import app.theme.AppTheme
import app.theme.body
import app.theme.getDimens
import app.theme.medium
import dashboard.compose.common.DashboardTile
import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.TileData

/**
 * Dashboard tile telling which of the smart features (tags, face recognition, places) the user
 * has accepted.
 */
@Composable
fun DashboardAiFeaturesTile(
    aiFeatures: TileData.AiFeatures,
    onAction: (DashboardAction) -> Unit = {},
) = DashboardTile(title = stringResource(StringIds.aiFeaturesTitle)) {
    // Both words are resolved once per composition and passed as the single format argument, e.g.
    // acceptPlaces false renders the places label with the off word.
    val on = stringResource(StringIds.aiFeaturesOn)
    val off = stringResource(StringIds.aiFeaturesOff)
    // List order sets line order: classification, face recognition, places.
    listOf(
        StringIds.aiFeaturesClassification to aiFeatures.acceptClassification,
        StringIds.aiFeaturesFaceRecognition to aiFeatures.acceptFaceRecognition,
        StringIds.aiFeaturesPlaces to aiFeatures.acceptPlaces,
    ).forEach { (label, accepted) ->
        Text(
            text = stringResource(label, if (accepted) on else off),
            modifier = Modifier.padding(getDimens().medium),
            style = AppTheme.typography.body
        )
    }
}
