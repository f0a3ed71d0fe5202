/*
 * Draws a fixed-width dashboard card that promotes a photo contest, with a title, a layered award
 * image, a headline, body text and a button. All text and images come from resources, and the
 * caller supplies only title and onClick. Pressing the button wraps title in an OpenContestWebsite
 * action and hands it to onClick, so the parent decides what happens next. PhotoAwardImage stacks
 * three images in one Box, drawn in declaration order.
 */
package dashboard.contest

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.obberix.myphotos.feature.dashboard.DashboardAction
import app.res.DrawableIds
import app.res.StringIds
import app.theme.AppTheme
import theme.spacing
import app.theme.body
import app.theme.title

/**
 * Both parameters have defaults, so the tile can be called with no arguments; then title is empty
 * and clicks do nothing.
 */
@Composable
fun DashboardAwardTile(
    title: String = "",
    onClick: (DashboardAction) -> Unit = {},
) {
    // The card is 720 dp wide whatever the screen width, with medium padding on every side.
    Card(
        modifier = Modifier.padding(spacing().medium).width(720.dp)
    ) {
        Column {
            Row {
                Text(
                    text = stringResource(id = StringIds.contestTileTitle),
                    modifier = Modifier.padding(spacing().medium),
                    style = AppTheme.typography.title
                )
            }
            PhotoAwardImage()
            // Bottom padding is small rather than medium, so the headline sits closer to the body
            // text below it.
            Row(
                modifier = Modifier.padding(
                    start = spacing().medium,
                    top = spacing().medium,
                    end = spacing().medium,
                    bottom = spacing().small
                )
            ) {
                Text(
                    text = stringResource(id = StringIds.contestTileHeadline),
                    style = AppTheme.typography.body
                )
            }
            Row(
                modifier = Modifier.padding(horizontal = spacing().medium, vertical = spacing().small)
            ) {
                Text(text = stringResource(id = StringIds.contestTileText))
            }
            // The title is not shown anywhere on the card; it is only forwarded inside the action.
            Button(
                onClick = { onClick(DashboardAction.OpenContestWebsite(title)) },
                modifier = Modifier.padding(spacing().medium),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppTheme.colors.primary,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 11.dp, vertical = 14.dp)
            ) {
                Text(
                    text = stringResource(id = StringIds.contestTileButton),
                    fontWeight = FontWeight.Bold,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}

/**
 * The Box fills the width and is 250 dp tall, and later children draw over earlier ones.
 */
@Composable
private fun PhotoAwardImage() {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(250.dp),
        contentAlignment = Alignment.Center) {
        // The background fills the width and scales to fit without cropping, centred by the Box.
        Image(
            painter = painterResource(id = DrawableIds.contestAwardBackground),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
        // The first badge is a 100 dp wide image inside 6 dp of padding, centred over the
        // background.
        Image(
            painter = painterResource(id = DrawableIds.contestAwardBadgeFirst),
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp)
                .width(100.dp)
                .align(Alignment.Center),
            contentScale = ContentScale.Fit
        )
        // The second badge has the same size but sits in the top-end corner of the 250 dp box.
        Image(
            painter = painterResource(id = DrawableIds.contestAwardBadgeSecond),
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp)
                .width(100.dp)
                .align(Alignment.TopEnd),
            contentScale = ContentScale.Fit
        )
    }
}
