/*
 * Renders a dashboard tile from TileData.Greeting: a title with the user's full name, then either
 * a no-uploads message or the upload counts with a storage bar and storage text.
 * DashboardStatusTile works out the storage fraction and formats both amounts, then passes the
 * strings to DashboardStorageInfoText. That composable bolds the used amount and adds a clickable
 * link. Clicking the link calls sendSupportEmail, which opens a navigation-graph destination
 * through a PendingIntent, using the Context captured at the top of the tile.
 */
package dashboard2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDeepLinkBuilder
import android.content.Context
import app.res.ResIdsGroupSix
import app.res.ViewIds
import app.res.StringIds
import de.obberix.myphotos.repository.dashboard.TileData
import de.obberix.myphotos.repository.dashboard.UserStats
import format.numbers.formatDecimal
import format.numbers.millisToSeconds
import app.theme.AppTheme
import app.theme.body
import app.theme.dimens
import app.theme.link
import app.theme.progress
import app.theme.progressBarHeight
import app.theme.progressTrack
import app.theme.spacing
import app.theme.title

/**
 * Dashboard tile showing the user's name, the upload counts and the storage usage.
 */
@Composable
fun DashboardStatusTile(data: TileData.Greeting, modifier: Modifier = Modifier) {
    // Read once here because the click handler further down runs outside composition and cannot
    // read LocalContext itself.
    val context = LocalContext.current
    val stats = data.stats
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // First and last name are joined with a single space before they fill the string
        // resource's placeholder.
        Text(
            stringResource(
                id = StringIds.dashboardStatusTitle, "${data.firstName} ${data.lastName}"
            ), style = AppTheme.typography.title
        )

        Spacer(modifier = Modifier.height(dimens.spacing))
        // The storage bar and storage text are shown only when at least one of the three counts is
        // non-zero.
        if (hasNoUploads(stats)) {
            Text(stringResource(StringIds.dashboardNoUploads))
        } else {
            Text(
                stringResource(
                    StringIds.dashboardUploadCounts, stats.photoCount, stats.videoCount, stats.projectCount
                ), style = AppTheme.typography.body
            )

            Spacer(modifier = Modifier.height(dimens.spacing))
            val storageUsed = stats.storageUsedMegaBytes
            // The total is used plus available, so the bar shows the used share, e.g. 300 used and
            // 700 available give 1000 and progress 0.3.
            val storageTotal = stats.storageUsedMegaBytes + stats.storageAvailableMegaByte

            // The last, unnamed argument follows the named color, so it fills the next parameter
            // in order, the track colour.
            LinearProgressIndicator(
                progress = storageUsed.toFloat() / storageTotal.toFloat(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimens.spacing)
                    .height(dimens.progressBarHeight)
                    .clip(RoundedCornerShape(dimens.spacing)),
                color = AppTheme.colors.progress,
                AppTheme.colors.progressTrack
            )

            Spacer(modifier = Modifier.height(dimens.spacing))


            // Both amounts pass through millisToSeconds() before formatting; the total is
            // formatted with 0 as the argument, the used amount with formatDecimal's default.
            DashboardStorageInfoText(
                context,
                storageUsed.millisToSeconds().formatDecimal(),
                storageTotal.millisToSeconds().formatDecimal(0)
            )
        }
    }
}

/**
 * Shows the used and total storage, followed by a clickable text that opens a deep-linked destination.
 */
@Composable
fun DashboardStorageInfoText(
    context: Context,
    storageUsed: String,
    storageTotal: String
) {
    // The values are already formatted strings, so the %1$d and %2$d placeholders are replaced
    // textually rather than passed to the resource formatter.
    val text = stringResource(StringIds.dashboardStorageInfo)
        .replace("%1\$d", storageUsed)
        .replace("%2\$d", storageTotal)
    // the used amount together with its " GB" suffix gets its own font weight
    val valueStart = text.indexOf(storageUsed)
    // The bold span starts at the first occurrence of the used value and extends over it plus "
    // GB", e.g. "1.5" gives a span 6 characters long.
    val valueEnd = valueStart + "$storageUsed GB".length
    val annotated = AnnotatedString(
        text,
        listOf(
            AnnotatedString.Range(
                SpanStyle(fontWeight = FontWeight.Bold),
                start = valueStart,
                end = valueEnd
            )
        )
    )

    // The annotated text takes all remaining width through weight(1f), so the link keeps its
    // natural width after the 10dp gap.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(
            text = annotated,
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.width(10.dp))

        Text(stringResource(StringIds.dashboardStorageLink),
            modifier = Modifier.clickable {
                sendSupportEmail(context)
            },
            color = AppTheme.colors.link,
            style = AppTheme.typography.body
        )
    }
}

/**
 * Builds a deep link to storageDestination in navGraph with no arguments, turns it into a
 * PendingIntent and sends it at once.
 */
private fun sendSupportEmail(context: Context) {
    NavDeepLinkBuilder(context).setGraph(ResIdsGroupSix.navGraph)
        .setDestination(
            ViewIds.storageDestination,
            null
        )
        .createPendingIntent().send()
}

/**
 * True only when photos, videos and projects are all zero.
 */
private fun hasNoUploads(stats: UserStats) =
    stats.photoCount == 0 && stats.videoCount == 0 && stats.projectCount == 0
