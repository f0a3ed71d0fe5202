/*
 * Draws a dashboard tile of recently uploaded photos, laid out in pairs above a heading, a hint
 * text and a button. LastUploadedTile splits tileData.photoUris into pairs and passes each pair,
 * with one shared modifier, to ImagesRow, which places the images side by side through
 * GlideImageCompat. Tapping the column or the button sends DashboardAction.OpenGallery through
 * onAction, which does nothing by default.
 */
package app.dashboard.lastuploaded

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.TileData

import app.res.StringIds
import app.theme.AppTheme
import app.theme.getDimens
import app.theme.body
import app.theme.spaceDefault
import app.theme.spaceSecondary
import app.theme.spaceSmall
import app.theme.spaceTertiary
import app.theme.spaceTiny
import app.theme.subtitle
import dashboard.compose.common.DashboardTile
import app.ui.auth.GlideImageCompat

/**
 * Stateless: what it shows depends only on tileData, and every interaction goes out through
 * onAction.
 */
@Composable
fun LastUploadedTile(
    tileData: TileData.LastUploaded,
    onAction: (DashboardAction) -> Unit = {},
) {
    DashboardTile(
        title = stringResource(
            id = StringIds.showError,
        ),
    ) {
        // This one modifier is reused for every image, so each image gets the same 120dp height
        // and a gray background.
        val gridModifier = Modifier
            .height(120.dp)
            .background(Color.Gray)

        // Weighted within the tile's column
        val smallModifier = gridModifier.weight(1f)

        // Tapping anywhere in this column, images included, sends OpenGallery, so the whole tile
        // works as a shortcut to the gallery.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .clickable(
                    onClick = {
                        onAction(DashboardAction.OpenGallery)
                    },
                ),
        ) {

            // For example, 5 URIs give the pairs [0,1] and [2,3], so URI 4 is not shown; 0 or 1
            // URI give no image rows, and the texts and button still appear.
            val photoUris = tileData.photoUris

            // Rows of two images; an incomplete last pair is left out
            photoUris.windowed(2, 2).forEachIndexed { index, uris ->
                if (index != 0) {
                    // The index check puts space only between pair rows, never above the first
                    // row, so the tile starts with images right at its top.
                    Spacer(
                        modifier = Modifier.height(getDimens().spaceDefault),
                    )
                }
                ImagesRow(uris, smallModifier)
            }

            Spacer(
                modifier = Modifier.height(getDimens().spaceTertiary),
            )
            Text(
                text = stringResource(id = StringIds.showError),
                modifier = Modifier.padding(horizontal = getDimens().spaceTertiary),
                style = AppTheme.typography
                    .subtitle,
            )
            Spacer(
                modifier = Modifier.height(getDimens().spaceSecondary),
            )
            Text(
                text = stringResource(id = StringIds.lastUploadedHint),
                modifier = Modifier.padding(horizontal = getDimens().spaceSmall),
                style = AppTheme.typography
                    .body
                    .copy(
                        lineHeight = 24.sp,
                    ),
            )
            Spacer(
                modifier = Modifier.height(getDimens().spaceSecondary),
            )
            // Sends the same OpenGallery action as tapping the column, so both lead to the same
            // place.
            Button(
                onClick = {
                    onAction(DashboardAction.OpenGallery)
                },
                modifier = Modifier.padding(horizontal = getDimens().spaceTertiary),
            ) {
                Text(
                    text = stringResource(id = StringIds.openGallery),
                )
            }
            Spacer(
                modifier = Modifier.height(getDimens().spaceTiny),
            )
        }
    }
}

/**
 * Lays out one pair of URIs in a row and applies the caller's modifier, `it`, unchanged to each
 * image.
 */
@Composable
private fun ImagesRow(
    list: List<String>,
    it: Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        list.forEachIndexed { index, s ->
            if (index != 0) {
                // Adds horizontal space between images only, never before the first one.
                Spacer(
                    modifier = Modifier.width(getDimens().spaceDefault),
                )
            }
            GlideImageCompat(
                imageUri = s,
                modifier = it,
            )
        }
    }
}
