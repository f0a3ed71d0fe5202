/*
 * Renders a dashboard tile for a new memory: a clickable cover image, a title built from the
 * memory's type and title, a fixed label, and a row holding a share button and a go-to button. The
 * tile keeps no state; each tap is passed up through onAction as a DashboardAction carrying
 * data.albumId. In the title and the two button helpers, MemoryType picks both the shown string
 * and the action variant, with ALBUM leading to album actions and EVENT to event actions.
 */
package app.dashboard.newmemories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.dimens
import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.MemoryType
import de.obberix.myphotos.repository.dashboard.TileData
import app.ui.auth.GlideImageParam
import app.ui.auth.GlideImageCompat
import dashboard.compose.common.DashboardTile
import app.theme.body
import app.theme.headline
import app.theme.spacingL
import app.theme.spacingM
import app.theme.spacingS

@Composable
fun DashboardNewMemoriesTile(
    data: TileData.NewMemories,
    onAction: (DashboardAction) -> Unit = {}
) {
    DashboardTile(
        title = stringResource(StringIds.dashboard_tile_title_new_memories)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The cover is loaded with a width parameter of 600 and drawn 300 dp high across the
            // full width.
            GlideImageCompat(
                imageUri = data.coverPhotoUri,
                param = GlideImageParam(width = 600),
                modifier = Modifier.height(300.dp)
                    .background(Color.Transparent)
                    .fillMaxWidth().clickable {
                    // Tapping the cover sends the same action as the go-to button for ALBUM and
                    // EVENT. Here, though, any type other than ALBUM falls to the event action,
                    // while the helpers below name each type. Both paths pass albumId as the id.
                    if (data.type == MemoryType.ALBUM) {
                        onAction(DashboardAction.GoToAlbumClicked(data.albumId))
                    } else {
                        onAction(DashboardAction.GoToEventClicked(data.albumId))
                    }
                }
            )

            Spacer(Modifier.height(dimens.spacingM))

            // getTitle puts data.title into a template that depends on the type.
            Text(
                text = getTitle(data),
                modifier = Modifier.padding(horizontal = dimens.spacingM),
                style = AppTheme.typography.headline
            )

            Spacer(Modifier.height(dimens.spacingS))

            Text(
                text = stringResource(StringIds.dashboard_tile_label_new_memories),
                modifier = Modifier.padding(horizontal = dimens.spacingL),
                style = AppTheme.typography.body.copy(lineHeight = 24.sp)
            )
            Spacer(Modifier.height(dimens.spacingS))

            // The share button comes first in the row and the go-to button second. Both get the
            // same type and id as the cover click.
            Row(
                modifier = Modifier.padding(horizontal = dimens.spacingM),
                verticalAlignment = Alignment.CenterVertically
            ) {

                shareButton(data.type, data.albumId, onAction)

                goToButton(data.type, data.albumId, onAction)
            }
            Spacer(Modifier.height(dimens.spacingS))
        }
    }
}

@Composable
fun goToButton(type: MemoryType, id: String, onAction: (DashboardAction) -> Unit = {}) {
    // This when is used as an expression and has no else, so it must name every MemoryType. A new
    // type needs a branch here, in shareButton and in getTitle.
    val (text, action) = when (type) {
        MemoryType.ALBUM -> stringResource(StringIds.dashboard_button_title_new_memories_go_to_album) to DashboardAction.GoToAlbumClicked(
            id
        )

        MemoryType.EVENT -> stringResource(StringIds.dashboard_button_title_new_memories_go_to_event) to DashboardAction.GoToEventClicked(
            id
        )
    }

    // The action is built during composition and captured by the lambda, so the click only
    // forwards it.
    TextButton({ onAction(action) }) {
        Text(text, color = colorResource(ColorIds.owc_blue), style = AppTheme.typography.button)
    }
}

@Composable
fun shareButton(type: MemoryType, id: String, onAction: (DashboardAction) -> Unit = {}) {
    // For ALBUM this sends ShareAlbumClicked(id), and for EVENT it sends ShareEventClicked(id).
    val (text, action) = when (type) {
        MemoryType.ALBUM -> stringResource(StringIds.dashboard_button_title_new_memories_share_album) to DashboardAction.ShareAlbumClicked(
            id
        )

        MemoryType.EVENT -> stringResource(StringIds.dashboard_button_title_new_memories_share_event) to DashboardAction.ShareEventClicked(
            id
        )
    }

    Button({ onAction(action) }) {
        Text(text, style = AppTheme.typography.button)
    }
}

@Composable
private fun getTitle(data: TileData.NewMemories): String {
    // String.replace swaps each literal "%s" for the title in a single pass, so "%s" inside the
    // title itself is not expanded again. For example, "New: %s" with the title "Trip" gives "New:
    // Trip". A template with no "%s" comes back unchanged.
    val dateTextRes = when (data.type) {
        MemoryType.ALBUM -> stringResource(StringIds.dashboard_tile_title_new_memories_text_album)
            .replace("%s", data.title)

        MemoryType.EVENT -> stringResource(StringIds.dashboard_tile_title_new_memories_text_event)
            .replace("%s", data.title)
    }
    return dateTextRes
}
