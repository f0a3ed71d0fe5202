/*
 * Renders one selectable album card for a selection grid, choosing a layout from the album's
 * container type. AlbumDisplay is the only public entry: it works out whether the album's id is
 * among the selected ids and sends taps back with that id. It then dispatches to one of four
 * private card layouts. Each layout stacks a cover area, built from AlbumCoverView with the
 * selection indicator overlaid, above its own text rows. AlbumCoverView falls back to a grey
 * placeholder when no cover URI is given.
 */
package selectionview

import account.model.Album
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.evlato.clientDescriptionFor
import app.evlato.clientNameForEntry
import app.date.formatDate
import app.date.formatDaysLeft
import app.date.formatRelativeDateWithDefaults
import app.media.mediaThumbnailUrl
import app.search.ContainerType
import app.theme.AppTheme
import app.theme.large
import app.theme.medium
import app.theme.small
import app.theme.title
import app.ui.auth.GlideImageParam
import app.ui.auth.GlideImageCompat
import app.ui.auth.clickableWithoutAnimation
import app.util.buildPhotoUrl
import app.util.buildPreviewUrl
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale
import app.url.ApiBaseUrl

/**
 * Gives every card the same 50dp footer height; a null text shows as an empty line, so the footer
 * still takes its space.
 */
@Composable
private fun CardViewBottomText(text: String?) {
    Box (modifier = Modifier.height(50.dp).fillMaxWidth()) {
        Text(
            text ?: "",
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 6.dp),
            style = AppTheme.typography.medium)
    }
}

@Composable
private fun CoverPhoto(uri: String) {
    // Loads a 300x300 thumbnail of the URI. While loading it shows GlideImageCompat for the raw
    // URI. On failure it shows the placeholder with a null end date, so no days-left label is
    // drawn by the placeholder.
    GlideImage(
        imageModel = { uri.mediaThumbnailUrl(300, 300) },
        modifier = Modifier.background(color = Color.LightGray),
        loading = {
            GlideImageCompat(uri, GlideImageParam(1))
        },
        failure = {
            EmptyCoverPhoto(null)
        },
    )
}

/**
 * Grey placeholder with a tinted icon in the centre, used when there is no cover URI or the image
 * fails to load.
 */
@Composable
private fun EmptyCoverPhoto(endDate: Long?) {
    Box(
        modifier = Modifier.fillMaxSize().background(color = Color.LightGray),
    ) {
        Image(
            painter = painterResource(R.drawable.ic_empty_cover),
            contentDescription = null,
            modifier = Modifier.size(28.dp).align(Alignment.Center),
            colorFilter = ColorFilter.tint(Color.Gray)
        )
        // Has no alignment of its own, so the label sits at the Box's top-start corner. It stays
        // empty when endDate is null.
        Text(
            text = endDate?.formatDaysLeft(LocalContext.current) ?: "",
            modifier = Modifier.padding(start = AppTheme.dimens.grid_1),
            color = Color.White,
            style = TextStyle(shadow = Shadow(color = Color.Black, blurRadius = 2f))
        )
    }
}

@Composable
private fun AlbumCoverView(coverPhotoUri: String?, endDate: Long? = null) {
    // Both branches show a days-left label when endDate is set. With a cover, the label is drawn
    // here on top of the image; without one, EmptyCoverPhoto draws it itself.
    if (coverPhotoUri != null) {
        CoverPhoto(coverPhotoUri)

        val daysLeft = endDate?.formatDaysLeft(LocalContext.current) ?: ""
        Text(
            text = daysLeft,
            modifier = Modifier.padding(start = AppTheme.dimens.grid_1),
            color = Color.White,
            style = TextStyle(shadow = Shadow(color = Color.Black, blurRadius = 2f))
        )
    } else {
        EmptyCoverPhoto(endDate)
    }
}

/**
 * Used for any container type not matched in AlbumDisplay. Inside the Box, children are drawn in
 * order, so the selection indicator and the name (up to two lines) sit on top of the cover image.
 */
@Composable
private fun CoverCardView(album: Album, selected: Boolean) {
    Row {
        Box(modifier = Modifier.fillMaxWidth().height(142.dp)) {
            AlbumCoverView(album.coverPhotoUri, album.endDate)
            SelectionIndicator(selected, Modifier.align(Alignment.TopEnd))
            Text(
                text = album.name ?: "",
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.large
            )
        }
    }
    // The Row and this footer are emitted into the caller's Column, so the footer stacks below the
    // cover.
    CardViewBottomText(album.startDate.formatRelativeDateWithDefaults(LocalContext.current))
}

@Composable
private fun OrderedProductsView(album: Album, selected: Boolean) {
    // The cover is built from the album id, not from coverPhotoUri. The 0 and "300" arguments are
    // passed unchanged to buildPreviewUrl.
    val coverPhotoUri = ApiBaseUrl.value.buildPreviewUrl(album.id, 0, "300")

    Row {
        Box(modifier = Modifier.fillMaxWidth().height(180.dp)) {
            AlbumCoverView(coverPhotoUri, album.endDate)
            SelectionIndicator(selected, Modifier.align(Alignment.TopEnd))
        }
    }
    Column(modifier = Modifier.height(80.dp).padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)) {
        Text(
            text = album.name ?: "",
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title,
        )
        // This cast holds only because AlbumDisplay calls this layout only for OrderedProducts
        // albums. Calling it with another type throws ClassCastException.
        val type = album.type as ContainerType.OrderedProducts
        Text(
            text = type.orderedProductData.articleDescription ?: "",
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // A start date of 0 is treated the same as a missing one, so the date text is empty rather
        // than a formatted zero timestamp.
        val formattedDate = album.startDate?.takeIf { it != 0L }?.formatDate(Locale.getDefault()) ?: ""
        Text(
            text = formattedDate,
            modifier = Modifier.padding(top = 8.dp, end = 16.dp).align(Alignment.End),
            color = Color.LightGray,
            fontSize = 12.sp
        )
    }
}

@Composable
private fun RepresentativeCardView(album: Album, selected: Boolean) {
    // Only indices 1 and 2 feed the two small tiles; the large tile uses coverPhotoUri instead.
    // Example: with two URIs, the left tile shows images[1] and the right tile gets null and shows
    // the placeholder. With null or a single URI, both tiles show placeholders.
    val images = album.representativeUris
    var representativeFileName2: String? = null
    var representativeFileName3: String? = null
    if (images != null) {
        if (images.size > 1) {
            representativeFileName2 = images.get(1)
        }
        if (images.size > 2) {
            representativeFileName3 = images.get(2)
        }
    }

    Row(modifier = Modifier.padding(bottom = 2.dp)) {
        Box(modifier = Modifier.fillMaxWidth().height(80.dp)) {
            AlbumCoverView(album.coverPhotoUri, album.endDate)
            SelectionIndicator(selected, Modifier.align(Alignment.TopEnd))
        }
    }

    // Reads the available width so the two tiles can split it evenly.
    BoxWithConstraints {
        val maxWidth = maxWidth

        Row {
            val spacing = 1.dp
            val size = 60.dp

            // The padding is applied before the width, so each tile takes half the width. For a
            // 200dp maxWidth, each tile is 99dp wide plus 1dp of padding, which leaves a 2dp gap
            // in the middle and fills exactly 200dp.
            Column(modifier = Modifier.padding(end = spacing).height(size).width(maxWidth / 2 - spacing)) {
                // No end date is passed, so these tiles never show a days-left label.
                AlbumCoverView(representativeFileName2)
            }
            Column(modifier = Modifier.padding(start = spacing).height(size).width(maxWidth / 2 - spacing)) {
                AlbumCoverView(representativeFileName3)
            }
        }
    }

    CardViewBottomText(album.name)
}

@Composable
private fun ProjectCoverCardView(album: Album, selected: Boolean) {
    val context = LocalContext.current
    // This cast relies on AlbumDisplay dispatching only Projects albums here. The cover URL is
    // built from the project's previewId, not from coverPhotoUri.
    val type = album.type as ContainerType.Projects
    val coverPhotoUri = buildPhotoUrl(ApiBaseUrl.value, album.id, type.projectData.previewId)

    Row {
        Box(modifier = Modifier.fillMaxWidth().height(180.dp)) {
            AlbumCoverView(coverPhotoUri, album.endDate)
            SelectionIndicator(selected, Modifier.align(Alignment.TopEnd))
        }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(6.dp)) {
        Text(
            text = album.name ?: "",
            modifier = Modifier.padding(start = 6.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.medium,
        )
        Text(
            text = type.projectData.clientDescriptionFor(context),
            modifier = Modifier.padding(start = 6.dp),
            style = AppTheme.typography.small)
        // Client name and start date share one row: the name is aligned to the start and the date
        // to the end.
        Box(modifier = Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 6.dp)) {
            Text(
                text = type.projectData.clientNameForEntry(context),
                modifier = Modifier.padding(start = 6.dp).align(Alignment.CenterStart),
                color = Color.LightGray,
                style = AppTheme.typography.small)

            val startDate = album.startDate.formatRelativeDateWithDefaults(context)
            Text(
                text = startDate,
                modifier = Modifier.padding(end = 6.dp).align(Alignment.CenterEnd),
                color = Color.LightGray,
                style = AppTheme.typography.small)
        }
    }
}

/**
 * selectedIds is matched by album id. The whole 200dp surface is clickable and reports album.id,
 * so the caller decides how to update the selection.
 */
@Composable
fun AlbumDisplay(
    album: Album,
    selectedIds: List<String>,
    onClick: (String) -> Unit
) {
    val selected = selectedIds.contains(album.id)

    Surface(modifier = Modifier.padding(4.dp).width(200.dp)
        .clickableWithoutAnimation { onClick(album.id) }, color = Color.White, elevation = 0.dp) {
        Column {
            // Only AlbumType, Projects and OrderedProducts get their own layouts; every other type
            // falls through to CoverCardView.
            when(album.type) {
                is ContainerType.AlbumType -> RepresentativeCardView(album, selected)
                is ContainerType.Projects -> ProjectCoverCardView(album, selected)
                is ContainerType.OrderedProducts -> OrderedProductsView(album, selected)
                else -> CoverCardView(album, selected)
            }
        }
    }
}
