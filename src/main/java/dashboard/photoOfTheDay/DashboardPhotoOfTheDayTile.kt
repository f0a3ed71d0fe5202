/*
 * Shows a dashboard tile with a swipeable pager of photo-of-the-day candidates, each image
 * darkened toward its right edge by a gradient, plus a page indicator and a date caption.
 * DashboardPhotoOfTheDayTile owns the pager state and passes it to PhotoShow, which draws the
 * pages and the indicator. The current page of that same state picks the candidate for both the
 * click action and the caption. Pages index both candidates and photoUris, so photoUris needs at
 * least as many entries as candidates.
 */
package dashboard.photoOfTheDay

import de.obberix.myphotos.feature.dashboard.DashboardAction
import de.obberix.myphotos.repository.dashboard.TileData
import account.model.PhotoOfTheDay
import app.res.ColorIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.getDimens
import app.ui.auth.GlideImageCompat
import app.ui.auth.GlideImageParam
import app.theme.cornerRadius
import app.theme.margin
import app.theme.padding
import app.theme.spacing
import dashboard.compose.common.DashboardTile
import dashboard.compose.common.HorizontalPagerIndicator
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DashboardPhotoOfTheDayTile(
    data: TileData.PhotoOfTheDayCandidates,
    onPhotoClick: (DashboardAction) -> Unit = { ignoreEvent(it) },
) {
    // The page count is passed as a lambda, so the pager reads the size of the current candidate
    // list.
    val pagerState =
        androidx.compose.foundation.pager.rememberPagerState(initialPage = 0, pageCount = { data.candidates.size })
    DashboardTile(
        title = stringResource(id = StringIds.photoOfTheDayTitle)
    ) {
        Box(
            modifier = Modifier
                .height(300.dp)
        ) {
            // The click handler and the caption both read this one index, so they always refer to
            // the same candidate.
            val currentIndex by remember {
                derivedStateOf { pagerState.currentPage }
            }
            PhotoShow(
                data,
                pagerState,
                Modifier.clickable {
                    // This modifier is applied to every page image in PhotoShow. It sends the
                    // candidate that is current at the moment of the click.
                    onPhotoClick(DashboardAction.GoToPhotoClicked(data.candidates[currentIndex]))
                }
            )
            // Box stacks its children, so the caption is drawn over the bottom-left corner of the
            // pager.
            Box(modifier = Modifier.align(Alignment.BottomStart)) {
                PhotoOfTheDayInformationBar(data.candidates[currentIndex])
            }
        }
    }
}

/**
 * This default handler does nothing, so the tile can be shown without any click handling.
 */
private fun ignoreEvent(it: DashboardAction) {

}

@Composable
fun PhotoOfTheDayInformationBar(photo: PhotoOfTheDay) {
    Text(
        formatDate(photo.photo.metadata.timestamp),
        modifier = Modifier.padding(
            horizontal = getDimens().padding,
            vertical = getDimens().spacing
        ), color = Color.White, style = AppTheme.typography.caption
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhotoShow(
    data: TileData.PhotoOfTheDayCandidates,
    pagerState: PagerState,
    modifier: Modifier
) {
    // The colours are resolved during composition because the drawWithCache lambda is not
    // composable.
    val gradientFirst = colorResource(id = ColorIds.gradientFirst)
    val gradientSecond = colorResource(id = ColorIds.gradientSecond)
    val gradientThird = colorResource(id = ColorIds.gradientThird)
    // The caller's click modifier is chained in here, so only the image area responds to clicks.
    val imageModifier = modifier
        .height(300.dp)
        .background(Color.Black)
        .fillMaxWidth()
    Box(modifier = Modifier.fillMaxWidth()) {
        HorizontalPager(state = pagerState) { page ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawWithCache {
                        // For a width of 900 px, the gradient runs from x=600 to x=900. To the
                        // left of 600, the default clamp mode fills with gradientFirst.
                        val gradient =
                            Brush.horizontalGradient(
                                listOf(
                                    gradientFirst,
                                    gradientSecond,
                                    gradientThird
                                ),
                                startX = size.width / 3 * 2,
                                endX = size.width,
                            )
                        // The content is drawn first and the rectangle second, so the multiply
                        // blend darkens the image below it.
                        onDrawWithContent {
                            drawContent()
                            drawRect(gradient, blendMode = BlendMode.Multiply)
                        }
                    }
            ) {
                GlideImageCompat(
                    data.photoUris[page],
                    GlideImageParam(),
                    imageModifier
                )
            }
        }
        // The indicator is declared after the pager, so it is drawn on top of it at the bottom
        // centre.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    start = getDimens().padding,
                    end = getDimens().padding,
                    bottom = getDimens().margin
                ),
            activeColor = AppTheme.colors.primary,
            inactiveColor = Color.White.copy(alpha = 0.5f),
            size = getDimens().cornerRadius
        )
    }

}

/**
 * The timestamp is read as milliseconds since the epoch and formatted in the device's time zone.
 * For example, 0 in UTC gives "01.01.1970". A new SimpleDateFormat is made on each call, so no
 * instance is shared between threads.
 */
fun formatDate(timestamp: Long): String {
    val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    val date = Date(timestamp)
    return sdf.format(date)
}
