/*
 * Renders the dashboard tile for the last project as a stateless composable, reading everything
 * from the passed TileData.LastProject. Every user interaction is sent out through the onAction
 * callback as a DashboardAction, and the caller decides what happens next. The isShared flag picks
 * the tile title, the description block and whether the share button appears. The cover image, the
 * share button and the open button each send a different action.
 */
package dashboard.lastproject

import app.ui.auth.GlideImageCompat
import app.ui.auth.GlideImageParam
import app.res.ColorIds
import app.res.StringIds
import app.resources2.getStringByName
import app.theme.AppTheme
import app.theme.dimens
import app.theme.body
import app.theme.large
import app.theme.medium
import app.theme.small
import dashboard.compose.common.DashboardTile
import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.ProjectData
import de.obberix.myphotos.repository.dashboard.TileData
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.text.replace

@Composable
fun DashboardLastProject(data: TileData.LastProject, onAction: (DashboardAction) -> Unit = {}) {
    // A shared project gets the shared-project title, while an unshared one is titled with the
    // same shareProject string that labels the share button.
    val title =
        if (data.projectData.isShared)
            stringResource(id = StringIds.sharedProjectTitle)
        else
            stringResource(id = StringIds.shareProject)

    DashboardTile(title) {
        Column {
            // The cover image has a fixed 300dp height across the full width. Tapping it sends
            // both the project id and the article group id, unlike the two buttons below.
            GlideImageCompat(
                data.projectData.coverPhotoUri,
                GlideImageParam(),
                Modifier.height(300.dp)
                    .fillMaxWidth()
                    .background(AppTheme.colors.surface)
                    .clickable(onClick = {
                        onAction(
                            DashboardAction.GoToLastProjectClicked(projectId = data.projectData.id, articleGroupId = data.projectData.articleGroupId)
                        )
                    })
            )

            Spacer(modifier = Modifier.height(dimens.small))
            if (data.projectData.isShared) {
                SharedProjectDescription(data.projectData)
            } else {
                Text(
                    text = stringResource(id = StringIds.lastProjectDescription).replace("%s", data.projectData.title),
                    modifier = Modifier.padding(horizontal = dimens.medium),
                    style = AppTheme.typography.body
                )
            }
            Spacer(modifier = Modifier.height(dimens.large))
            Row(modifier = Modifier.padding(horizontal = dimens.medium)) {
                // Only unshared projects get the share button, so a shared tile shows just the
                // open button.
                if (!data.projectData.isShared) {
                    ShareButton(data.projectData, onAction)
                }
                NavigateToProjectButton(onAction)
            }
            Spacer(modifier = Modifier.height(dimens.small))
        }
    }
}

@Composable
fun NavigateToProjectButton(onAction: (DashboardAction) -> Unit) {
    // NavigateToProject carries no project id, so the receiver must know which project to open.
    TextButton(onClick = { onAction(DashboardAction.NavigateToProject) }) {
        Text(text = stringResource(StringIds.openProject), color = colorResource(ColorIds.textButtonContent), style = AppTheme.typography.button)
    }
}

@Composable
fun ShareButton(data: ProjectData, onAction: (DashboardAction) -> Unit) {
    // Only the project id is sent here. The article group id is not included.
    Button(onClick = { onAction(DashboardAction.ShareLastProjectClicked(projectId = data.id)) }) {
        Text(text = stringResource(StringIds.shareProject), color = colorResource(ColorIds.buttonContent), style = AppTheme.typography.button)
    }
}

@Composable
fun SharedProjectDescription(data: ProjectData) {
    Text(
        text = data.title,
        modifier = Modifier.padding(horizontal = dimens.medium),
        fontWeight = FontWeight.Bold,
        style = AppTheme.typography.body
    )
    // The text comes from getStringByName, given the "articleGroup_" prefix and the project's
    // articleGroupId. This Text and the one above have no layout of their own, so they stack
    // inside the caller's Column.
    Text(
        text = LocalContext.current.getStringByName("articleGroup_", data.articleGroupId),
        modifier = Modifier.padding(horizontal = dimens.medium),
        style = AppTheme.typography.body
    )
}
