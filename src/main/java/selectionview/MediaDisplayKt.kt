/*
 * Draws one selectable media tile: a square cover area with a caption below it showing the media's
 * timestamp as formatted by formatDaysLeft. MediaDisplay lays out the tile and delegates the cover
 * to CoverImage. CoverImage shows a colored status panel from ErrorCoverVideo for videos that
 * failed conversion or are still transcoding, and a Glide thumbnail for everything else. Taps on
 * the tile and on a status panel both call onClick with the media id.
 */
package selectionview

import account.model.BaseImage
import account.model.Video
import app.date.formatDaysLeft
import app.media.mediaThumbnailUrl
import app.res.StringIds
import app.theme.AppThemeNew
import app.ui.auth.GlideImageParam
import app.ui.auth.clickableWithoutAnimation
import app.ui.auth.GlideImageCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.glide.GlideImage

@Composable
private fun CoverImage(
    media: BaseImage, onClick: (String) -> Unit
) {
    // The when takes the first matching branch, so a Video that is both failed and transcoding
    // shows the failure message.
    when {
        media is Video && media.conversionFailed -> {
            ErrorCoverVideo(
                media, StringIds.videoConversionFailed, AppThemeNew.colors.error,
                onClick
            )
        }

        media is Video && media.isBeingTranscoded -> {
            ErrorCoverVideo(
                media, StringIds.videoTranscoding, Color.DarkGray,
                onClick
            )
        }

        else -> {
            // Requests a 400 by 400 thumbnail URL; GlideImageCompat is drawn while it loads, and
            // the empty failure slot leaves the cover blank if loading fails.
            GlideImage(
                imageModel = {
                    media.uri.mediaThumbnailUrl(400, 400)
                },
                loading = {
                    GlideImageCompat(
                        media.uri, param = GlideImageParam(1),
                    )
                },
                failure = {}
            )
        }
    }
}

/**
 * Fills the whole cover with the given color and centers one localized message, so the status
 * replaces the thumbnail entirely.
 */
@Composable
private fun ErrorCoverVideo(
    media: BaseImage,
    textResId: Int,
    color: Color,
    onClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color)
            .clickableWithoutAnimation { onClick(media.id) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 20dp top padding pushes the white 12sp message slightly below the vertical center.
        Text(
            text = stringResource(textResId),
            modifier = Modifier.padding(
                start = 5.dp,
                top = 20.dp,
                end = 5.dp,
                bottom = 5.dp
            ),
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun MediaDisplay(
    media: BaseImage, isSelected: Boolean,
    onClick: (String) -> Unit, modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio(1f) keeps the tile square; clickable comes after padding, so the outer 2dp
        // border does not react to taps.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxSize()
                .padding(2.dp)
                .clickableWithoutAnimation { onClick(media.id) },
            contentAlignment = Alignment.Center
        ) {
            // Box stacks children in order, so the indicator declared after the cover is drawn on
            // top of it.
            CoverImage(
                media, onClick = onClick
            )
            SelectionIndicator(
                isSelected = isSelected,
                modifier = Modifier.align(Alignment.TopEnd)
                    .padding(2.dp)
            )
        }
        // A null timestamp gives an empty caption; the black shadow keeps the white text visible
        // on light backgrounds.
        Text(
            text = media.metadata.timestamp?.let { time ->
                time.formatDaysLeft(LocalContext.current)
            } ?: "",
            modifier = Modifier.padding(
                start = (AppThemeNew.dimens.grid_0_5)
            ),
            color = Color.White,
            style = androidx.compose.ui.text.TextStyle(
                shadow = Shadow(Color.Black, blurRadius = 2f)
            )
        )
    }
}
