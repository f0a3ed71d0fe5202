/*
 * Holds a reusable failure slot for Glide-backed image loading. It is a composable lambda with a
 * BoxScope receiver that is given the GlideImageState.Failure and draws a fixed placeholder
 * instead of the image.
 */
package app.share.compose

import com.skydoves.landscapist.glide.GlideImageState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.theme.AppThemeNew

object ShareMainScreenComposables {
    // Placeholder shown by the image loader: a small centered icon on a filled background
    val mainScreenLambda: @Composable BoxScope.(GlideImageState.Failure) -> Unit =
        {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(AppThemeNew.colors.placeholderBackground)
            ) {
                // The failure argument is ignored. The icon is decorative (null
                // contentDescription) and sized to 28 dp, and it is centred through
                // BoxScope.align.
                Image(
                    painterResource(DrawableIds.imagePlaceholder),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(28.dp)
                            .align(Alignment.Center)
                )
            }
        }
}
