/*
 * Renders an album header. A 16:9 box shows the cover photo, darkened toward the bottom by a
 * multiply-blended vertical gradient, with the album name pinned to the bottom-left. A slot for
 * caller content sits below the box. The brush is built inside drawWithCache from the measured
 * size, and the draw callback paints the image first and the gradient over it. A null album or
 * cover URI gives a null image model and an empty title.
 */
package albumheader

import account.model.Album
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import app.image.RemoteImage
import app.res.ColorIds
import app.resources.ImageResources
import app.theme.getTypography
import app.theme.title

@Composable
fun AlbumHeaderCompose(
    album: Album?,
    pagerItem: @Composable BoxScope.() -> Unit = {}
) {
    val coverPhotoUri = album?.coverPhotoUri

    Column {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        ) {
            val topGradient = colorResource(ColorIds.headerGradientTop)
            val middleGradient = colorResource(ColorIds.headerGradientMiddle)
            val bottomGradient = colorResource(ColorIds.headerGradientBottom)


            RemoteImage(
                { imageModel(coverPhotoUri) },
                Modifier
                    .fillMaxSize()
                    .drawWithCache {
                        // Rebuilt when the draw size changes. The three colors are resolved during
                        // composition above because colorResource is composable and cannot be
                        // called from the draw scope.
                        val brush = size.gradient(topGradient, middleGradient, bottomGradient)
                        onDrawWithContent { drawGradient(brush) }
                    }
            ) {}

            Row(Modifier.align(Alignment.BottomStart)) {

                Text(
                    text = album?.name ?: "",
                    color = Color.White,
                    textAlign = TextAlign.Start,
                    style = getTypography().title,
                )
            }
        }

        Box {
            // The slot runs in a plain Box under the 16:9 area, so its BoxScope alignment applies
            // only within that box.
            pagerItem()
        }
    }
}


/**
 * A missing URI yields null instead of a load request. Otherwise the image is requested at size
 * 720.
 */
private fun imageModel(coverPhotoUri: String?): Any? {
    coverPhotoUri ?: return null
    return ImageResources.load(
        imageUri = coverPhotoUri,
        size = 720,
        )
}


// Gradient over the lower third of the cover image
private fun Size.gradient(
    topGradient: Color,
    middleGradient: Color,
    bottomGradient: Color
): Brush {
    // For a 900px-tall box the gradient runs from y=600 to 900. With the default clamp tiling,
    // everything above 600 takes the top color.
    val firstStop = height / 3f * 2f
    return Brush.verticalGradient(
        listOf(
            topGradient,
            middleGradient,
            bottomGradient,
        ),
        startY = firstStop,
        endY = height
    )
}

private fun ContentDrawScope.drawGradient(brush: Brush) {
    // Content is drawn first so the multiply blend darkens the photo rather than being covered by
    // it. drawRect without a size fills the whole scope.
    this.drawContent()
    drawRect(topLeft = Offset.Zero, brush = brush, blendMode = BlendMode.Multiply)
}
