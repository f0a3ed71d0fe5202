/*
 * Draws a dashboard tile for a flashback event: a swipeable photo pager, then the event title with
 * its age, its date range and a row of two buttons. DashboardFlashbackEventTile stacks PhotoShow
 * and FlashbackInformationBar in one Column and passes them the caller's onEvent. User input
 * leaves the tile only as DashboardAction values carrying data.albumId. The age text is built from
 * the event's start date compared with today's date.
 */
package dashboard.photoOfTheDay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.date.formatDateWithDefaults
import app.theme.body
import app.theme.large
import app.theme.medium
import app.theme.small
import app.theme.title
import app.res.ResIdsGroupSeven
import app.res.StringIds
import app.theme.AppTheme
import app.ui.auth.GlideImageCompat
import dashboard.compose.common.DashboardTile
import dashboard.compose.common.PagerIndicator
import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.TileData
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId

/**
 * onEvent defaults to a no-op, so the tile still draws without a handler but its clicks then do
 * nothing.
 */
@Composable
fun DashboardFlashbackEventTile(data: TileData.FlashbackEvent, onEvent: (event: DashboardAction) -> Unit = {}) {
    DashboardTile(title = stringResource(StringIds.dashboardFlashbackTitle)) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The clickable modifier is applied to every image in the pager, so tapping any page
            // sends the same GoToEventClicked action as the text button below.
            PhotoShow(data, Modifier.clickable {
                onEvent(DashboardAction.GoToEventClicked(data.albumId))
            })
            Spacer(modifier = Modifier.padding(horizontal = 0.dp, vertical = AppTheme.dimens.medium))
            FlashbackInformationBar(data, onEvent)
        }
    }
}

/**
 * Emits two Texts and a Row straight into the caller's layout, so inside the tile's Column they
 * stack vertically.
 */
@Composable
fun FlashbackInformationBar(data: TileData.FlashbackEvent, onEvent: (event: DashboardAction) -> Unit = {}) {
    // Shared horizontal inset so the texts and the button row line up on the left.
    val padding = Modifier.padding(horizontal = AppTheme.dimens.medium, vertical = 0.dp)
    Text(
        text = buildEventTileTitle(data),
        modifier = padding,
        style = AppTheme.typography.title
    )

    // Both ends come from epoch-millisecond fields, formatted separately and joined with a dash.
    Text(
        text = formatDateWithDefaults(data.startDateLong) + " - " + formatDateWithDefaults(data.endDateLong),
        modifier = padding,
        style = AppTheme.typography.body
    )
    // Adds vertical spacing on top of the shared horizontal inset.
    Row(
        modifier = padding.padding(horizontal = 0.dp, vertical = AppTheme.dimens.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(
            onClick = { onEvent(DashboardAction.ShareEventClicked(data.albumId)) },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primary
            ),
            content = {}
        )

        TextButton(
            onClick = { onEvent(DashboardAction.GoToEventClicked(data.albumId)) },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = AppTheme.dimens.medium, vertical = 0.dp),
            content = {}
        )
    }
}

/**
 * Shows one page per entry in photoUris, each page drawing the image at that index at a height of
 * 300dp.
 */
@Composable
fun PhotoShow(data: TileData.FlashbackEvent, modifier: Modifier) {
    // The page count is read through a lambda, so the pager follows the current list size; an
    // empty list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { data.photoUris.size })
    modifier.background(Color.White)
    Box(contentAlignment = Alignment.TopStart) {
        var pageState by remember { mutableIntStateOf(0) }
        HorizontalPager(state = pagerState) { page ->
            pageState = page
            GlideImageCompat(
                data.photoUris[page],
                modifier = modifier.height(300.dp)
            )
        }

        // Drawn after the pager inside the Box, so the dots overlay the bottom centre of the
        // image.
        PagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    start = AppTheme.dimens.large,
                    top = 0.dp,
                    end = AppTheme.dimens.large,
                    bottom = AppTheme.dimens.medium
                ),
            activeColor = AppTheme.colors.primary,
            inactiveColor = Color.Black.copy(alpha = 0.5f),
            indicatorSize = AppTheme.dimens.small
        )
    }
}

/**
 * Converts the start instant to a date in the system time zone, then measures the period to today.
 * For example, a start of 2021-03-10 and a today of 2024-05-01 give 3 years, 1 month and 21 days;
 * only the 3 years is used. The %d and %s markers in the resource are filled by plain text
 * replacement, not by format().
 */
@Composable
private fun buildEventTileTitle(data: TileData.FlashbackEvent): String {
    val period = Period.between(
        LocalDateTime.ofInstant(Instant.ofEpochMilli(data.startDateLong), ZoneId.systemDefault()).toLocalDate(),
        LocalDate.now()
    )
    val (amount, scale) = determineAmountAndScale(period!!)

    return data.title +
            " " +
            stringResource(StringIds.flashbackEventAge)
                .replace("%d", amount.toString())
                .replace("%s", scale)
}

/**
 * Picks the largest non-zero unit, checking years, then months, then days, and returns it with its
 * plural word. For example, 0 years, 2 months and 5 days gives (2, months). A period that is all
 * zero falls through to days and gives 0.
 */
@Composable
private fun determineAmountAndScale(
    period: Period
): Pair<Int, String> =
    when {
        (period.years != 0) -> period.years to pluralStringResource(ResIdsGroupSeven.years, period.years)
        (period.months != 0) -> period.months to pluralStringResource(ResIdsGroupSeven.months, period.months)
        else -> period.days to pluralStringResource(ResIdsGroupSeven.days, period.days)
    }
