/*
 * Builds the share screen for an album: a title chosen by the share target, the album cover with
 * its name laid over it, an optional change-options link, and a row of three share buttons. Every
 * tap becomes a ShareAction passed up through the single onAction callback, so these composables
 * keep no state of their own. The cover is loaded with Glide from the URI that getAlbumShareUri
 * returns. A tinted placeholder shows when that URI is null or loading fails.
 */
package app.share.compose

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorIds
import app.res.DrawableIds
import app.res.StringIds
import app.share.ShareAction
import app.share.ShareTarget
import app.share.getAlbumShareUri
import app.theme.AppTheme
import app.theme.body
import app.ui.auth.AppOptionButton
import com.skydoves.landscapist.glide.GlideImage
import sharing.SharingState
import account.model.Album

/**
 * The title text comes from the ShareTarget, and the album comes from sharingState.
 * hideChangeOptions drops both the change-options link and the spacer above it, so hiding the link
 * leaves a single 20dp gap instead of two.
 */
@Composable
fun ShareMainScreen(
    hideChangeOptions: Boolean = false,
    type: ShareTarget,
    sharingState: SharingState,
    onAction: (ShareAction) -> Unit,
) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(type.shareTitle),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(modifier = Modifier.height(20.dp))

        CoverPhotoContent(sharingState.album)

        if (!hideChangeOptions) {
            Spacer(modifier = Modifier.height(20.dp))

            ChangeOptionsButton(onAction)
        }

        Spacer(modifier = Modifier.height(20.dp))

        SharingOptions(
            onAction = onAction
        )
    }
}

@Composable
private fun SharingOptions(onAction: (ShareAction) -> Unit) {
    // The three buttons are spread evenly across the padded full width. Each maps to exactly one
    // ShareAction: copy link, share link, or open the QR screen.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        AppOptionButton(
            text = stringResource(StringIds.shareCopyLink),
            icon = DrawableIds.icCopyLink,
            onAction = { onAction(ShareAction.CopyLink) }
        )

        AppOptionButton(
            text = stringResource(id = StringIds.shareLink),
            icon = DrawableIds.icShareLink,
            onAction = { onAction(ShareAction.ShareLink) },
        )

        AppOptionButton(
            text = stringResource(id = StringIds.shareQrCode),
            icon = DrawableIds.icQrCode,
            onAction = { onAction(ShareAction.OpenQRScreen) }
        )
    }
}

@Composable
private fun ChangeOptionsButton(onAction: (ShareAction) -> Unit) {
    // The link has no button styling. The clickable modifier on the Text is its only tap target.
    Text(
        text = stringResource(id = StringIds.shareChangeOptions),
        modifier = Modifier.clickable { onAction(ShareAction.OpenEditOptionsScreen) },
        color = colorResource(ColorIds.changeOptionsText),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
private fun CoverPhoto(
    uri: Uri?
) {
    // These colours are resolved here in composable scope because colorResource cannot be called
    // inside the drawWithCache lambda, which is not composable.
    val gradientStart = colorResource(ColorIds.coverGradientStart)
    val gradientMiddle = colorResource(ColorIds.coverGradientMiddle)
    val gradientEnd = colorResource(ColorIds.coverGradientEnd)
    GlideImage(
        imageModel = { uri },
        modifier = Modifier
            .size(300.dp)
            .clip(RoundedCornerShape(8.dp))
            .drawWithCache {
                // drawWithCache keeps the built brush and reuses it across frames until the size
                // or the read state changes.
                buildCoverGradient(
                    gradientStart,
                    gradientMiddle,
                    gradientEnd,
                    this,
                )
            },
        failure = { PlaceHolderImage() }
    )
}

/**
 * The gradient runs from two-thirds of the height down to the bottom. For a 900px tall image, it
 * starts at y=600 and ends at y=900. The rect fills the whole image, and the brush uses the
 * default clamp tiling, so the area above y=600 is multiplied by the first colour throughout.
 */
private fun buildCoverGradient(
    m1Color: Color,
    m2Color: Color,
    m3Color: Color,
    drawScope: CacheDrawScope,
): DrawResult = with(drawScope) {
    val colors = listOf(m1Color, m2Color, m3Color)

    val height = size.height
    val third = height / 3

    // Vertical gradient over the lower third of the image
    val bottomGradient = Brush.verticalGradient(
        colors = colors,
        startY = third * 2,
        endY = height,
    )

    onDrawWithContent {
        // Content is drawn first so the Multiply blend has the loaded image beneath it to darken
        // or tint. Reversing the order would multiply against an empty layer.
        drawContent()

        drawRect(
            brush = bottomGradient,
            blendMode = BlendMode.Multiply
        )
    }
}

/**
 * The Box is fixed at 300dp wide. Without a cover, the 240dp spacer sets the Box height and the
 * placeholder is 200dp high, so the bottom-aligned name sits in the 40dp band below the
 * placeholder.
 */
@Composable
private fun CoverPhotoContent(album: Album) {
    val coverImage = getAlbumShareUri(album)
    val isCoverPhotoAvailable = coverImage != null
    Box(
        modifier = Modifier
            .width(300.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (isCoverPhotoAvailable) {
            CoverPhoto(coverImage)
        } else {
            PlaceHolderImage(Modifier.align(Alignment.TopCenter))
            Spacer(modifier = Modifier.height(240.dp))
        }

        // A null album name shows as empty text. The name is white when drawn over a cover photo
        // and black when drawn on the plain background. It is limited to two lines with an
        // ellipsis.
        Text(
            text = album.name.orEmpty(),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 30.dp),
            color = if (isCoverPhotoAvailable) Color.White else Color.Black,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.body
        )
    }
}

/**
 * This is also Glide's failure slot, where it is called without a modifier. A caller's modifier is
 * applied before the 200dp size and the rounded clip. Crop scaling fills the square.
 */
@Composable
private fun PlaceHolderImage(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(DrawableIds.coverPlaceholder),
        contentDescription = null,
        modifier = modifier
            .size(200.dp)
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
        colorFilter = ColorFilter.tint(colorResource(ColorIds.placeholderTint))
    )
}
