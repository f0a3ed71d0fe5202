/*
 * Renders a news list in Compose from the view model's news state, split at a cutoff six months
 * back into recent and older entries. NewsScreen sorts the entries, and NewsItem composes each one
 * from a date badge, an optional photo and a title with linked text. Older entries stay hidden
 * behind a button until the view model's showOldNews flag is set, and pull-to-refresh is sent out
 * as a NewsAction.
 */
package de.obberix.myphotos.feature.settings.news

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.auth.GlideImageCompat
import app.news.News
import dashboard.compose.common.RefreshableStaggeredGrid
import richtext.LinkText
import app.theme.AppTheme
import app.theme.body
import app.theme.label
import app.theme.title
import news.NewsComposables
import theme.dimens
import util.getYear
import util.monthAbbreviation
import news.NewsViewModel
import java.sql.Timestamp
import java.time.LocalDate
import java.time.ZoneId
import app.url.ApiBaseUrl

@Composable
private fun NewsItem(news: News, highlighted: Boolean) {
    // The highlighted item is drawn without the divider line that separates every other entry.
    if (!highlighted)
        Divider(color = Color(0xFFF5F5F5))

    Spacer(modifier = Modifier.height(dimens.spaceSmall))

    Column(
        modifier = Modifier
            .padding(horizontal = dimens.spaceLarge)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NewsItemDate(news, highlighted)

        Spacer(modifier = Modifier.height(dimens.spaceMedium))

        NewsItemImage(news)

        NewsItemText(news)

    }
}

@Composable
private fun NewsItemDate(news: News, highlighted: Boolean) {
    // One number sets both the corner radius and the inner box's width and height, so the badge is
    // rounded into a pill or circle around the box.
    val circleSize = 50
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.End)
            .clip(RoundedCornerShape(circleSize.dp))
            .background(if (highlighted) AppTheme.colors.primary else Color(0xFF7F7F7F))
            .padding(dimens.spaceExtraSmall)
    ) {
        Box(
            modifier = Modifier
                .width(circleSize.dp)
                .height(circleSize.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = monthAbbreviation(news.tsPublished, news.language),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title
                )
                // On a null tsPublished the let yields null and toString gives the text "null";
                // NewsScreen only passes entries that have a publish date.
                Text(
                    text = news.tsPublished?.let { getYear(it) }.toString(),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.label
                )
            }
        }

    }
}

@Composable
private fun NewsItemImage(news: News) {
    // Only the first photo id is shown; a null or empty photoIds list leaves out the image
    // altogether.
    val photoId = news.photoIds?.firstOrNull()
    photoId?.let {
        // The path is appended right after ApiBaseUrl.value with no separator added, so whatever
        // that value ends with comes directly before "news/".
        val url = "${ApiBaseUrl.value}news/${news.id}/photos/$photoId/stream"
        GlideImageCompat(
            url,
            modifier = Modifier
                .width(300.dp)
                .height(180.dp)
        )
    }
}

@Composable
private fun NewsItemText(news: News) {

    val context = LocalContext.current

    Text(
        text = news.title,
        modifier = Modifier
            .padding(top = dimens.spaceExtraLarge),
        fontWeight = FontWeight.Bold,
        style = AppTheme.typography.title
    )

    // Each link in the text opens through an ACTION_VIEW intent started from the composition's
    // Context, so the system chooses which app handles the URI.
    LinkText(
        news.text,
        Modifier.padding(vertical = dimens.spaceSmall),
        AppTheme.typography.body,
        onLinkClick = { link ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            context.startActivity(intent)
        }
    )
}

@Composable
internal fun NewsScreen(viewModel: NewsViewModel, onAction: (NewsAction) -> Unit) {
    val state by viewModel.newsState.collectAsState()

    // The cutoff is local midnight six months before today, in epoch milliseconds, and is
    // recomputed on each recomposition. minusMonths clamps the day, so on the 31st the cutoff
    // falls on the last day of the shorter month.
    val halfYearAgo = LocalDate.now().minusMonths(6).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    val timestamp = Timestamp(halfYearAgo)

    // A news entry without a publish date is left out of both lists.
    val lastHalfYearNews =
        state.news.filter { if (it.tsPublished != null) Timestamp(it.tsPublished!!).after(timestamp) else false }
    // Both filters use strict comparisons, so an entry published exactly at the cutoff millisecond
    // passes neither after nor before and appears in neither list.
    val otherNews =
        state.news.filter { if (it.tsPublished != null) Timestamp(it.tsPublished!!).before(timestamp) else false }


    RefreshableStaggeredGrid(
        topPadding = 900.dp,
        isRefreshing = state.isLoading,
        onRefresh = { onAction(NewsAction.Dismiss) },
    ) {
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
        ) {
            lastHalfYearNews.forEach {
                // Only an entry equal to the first element of state.news is highlighted. If that
                // first element is older than six months or has no publish date, no item gets the
                // highlight.
                NewsItem(it, it == state.news.firstOrNull())
            }
            // Until the view model's showOldNews flag is set, the button stands in for the older
            // list; once it is set, older entries are shown and none of them is highlighted.
            if (state.showOldNews) {
                otherNews.forEach {
                    NewsItem(it, false)
                }
            } else
                Button(
                    onClick = { viewModel.showOldNews() },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(dimens.spaceSmall)
                ) {
                    NewsComposables.buttonContent(this)
                }
        }
    }
}
