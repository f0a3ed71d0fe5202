/*
 * Renders a dashboard tile, titled with the upload-photos string, that holds a horizontal pager
 * with one page per UploadTarget and a dot indicator below it. The pager and the indicator share
 * one pager state, so the indicator follows swipes. Only the browser and mobile pages receive the
 * action callback.
 */
package dashboard

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.theme.AppTheme
import app.theme.getDimens
import app.theme.medium
import app.theme.small
import app.theme.textColor
import dashboard.compose.common.DashboardTile
import dashboard.compose.common.PagerIndicator
import de.obberix.myphotos.feature.dashboard.DashboardAction

/**
 * By default all four targets are shown in declaration order, and actions are discarded.
 */
@Composable
fun DashboardUploadPhotosTile(
    photos: List<UploadTarget> = listOf(
        UploadTarget.GeneralTarget,
        UploadTarget.DesktopTarget,
        UploadTarget.BrowserTarget,
        UploadTarget.MobileTarget,
    ),
    onAction: ((DashboardAction) -> Unit) = { ignoreDashboardAction(it) },
) = DashboardTile(stringResource(StringIds.dashboard_upload_photos_title)) {
    // The page count is read lazily from photos.size, so an empty list shows no pages and
    // photos[page] is never indexed.
    val pagerState = rememberPagerState(0) { photos.size }
    // Each page index maps back to its target in the list, and the when is exhaustive over the
    // sealed class.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.animateContentSize(),
        verticalAlignment = Alignment.CenterVertically,
    ) { page ->
        when (photos[page]) {
            UploadTarget.GeneralTarget -> GeneralUploadPage()
            UploadTarget.DesktopTarget -> DesktopUploadPage()
            UploadTarget.BrowserTarget -> BrowserUploadPage(onAction)
            UploadTarget.MobileTarget -> MobileUploadPage(onAction)
        }
    }
    PagerIndicator(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(
                start = getDimens().medium, end = getDimens().medium, bottom = getDimens().small
            ),
        pagerState = pagerState,
        activeColor = AppTheme.colors.textColor,
        indicatorSize = 8.dp,
    )
}

// Default no-op handler for dashboard actions.
private fun ignoreDashboardAction(action: DashboardAction) = Unit
