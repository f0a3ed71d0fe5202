/*
 * Lays out one row with the album's formatted date range at the start and its media counts at the
 * end, pushed apart by SpaceBetween and vertically centered. The photo count is always shown,
 * while the video piece appears only when videoCount is not null. Each count goes through
 * InfoPiece, which pairs a dark-gray tinted icon with a pluralized label from the MediaType's
 * resources.
 */
package albumheader

import account.model.Album
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.material3.Text
import app.theme.getDimens
import app.theme.rowHeight
import app.theme.horizontalPadding
import app.theme.itemSpacing
import app.theme.iconSpacing
import app.date.formatDateRange

@Composable
fun AlbumInformationCompose(album: Album) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getDimens().rowHeight)
            .padding(horizontal = getDimens().horizontalPadding),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formatDateRange(album.startDate, album.endDate),
            color = Color.DarkGray,
        )

        Row {
            InfoPiece(album.photoCount, MediaType.Photo)
            Spacer(Modifier.width(getDimens().itemSpacing))

            album.videoCount?.let { videoCount ->

                InfoPiece(videoCount, MediaType.Video)
            }
        }
    }
}

/**
 * videoCount holds whatever count is passed, photo counts included. With 3, the plural form for
 * quantity 3 is picked and each %d in it becomes "3".
 */
@Composable
fun InfoPiece(
    videoCount: Int,
    infoType: MediaType
) {
    // The plural text carries a %d placeholder for the count
    val text = pluralStringResource(infoType.pluralStringId, videoCount).replace("%d", videoCount.toString())
    Row {
        // The enum constant's name serves as the accessibility description of the icon.
        Image(
            painter = painterResource(infoType.imageId),
            contentDescription = infoType.name,
            colorFilter = ColorFilter.tint(Color.DarkGray)
        )
        Spacer(Modifier.width(getDimens().iconSpacing))
        Text(
            text = text,
            color = Color.DarkGray)
    }
}
