package app.image

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState

/**
 * Images loaded from the cloud through Glide (landscapist): [model] gives the uri, [failure] draws
 * in place of an image that cannot be loaded.
 */
@Composable
fun RemoteImage(
    model: () -> Any?,
    modifier: Modifier = Modifier,
    failure: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {},
) = GlideImage(imageModel = model, modifier = modifier, failure = failure)

@Composable
fun AsyncImage(model: () -> Any?, modifier: Modifier = Modifier) = RemoteImage(model, modifier)
