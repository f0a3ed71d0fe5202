/*
 * Dispatches each image-load phase to the plugins built for it. The loading, success and failure
 * renderers each filter the plugin list by one ImagePlugin subtype and call that subtype's hook on
 * every match, in list order. Only a StatePluginList supplies plugins; any other StatePlugins
 * renders nothing.
 */
package ui.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import image.plugin.ImagePlugin
import image.options.ImageRequestOptions
import androidx.compose.ui.graphics.ImageBitmap

@Composable
fun StatePlugins.renderLoading(
    modifier: Modifier,
    imageOptions: ImageRequestOptions,
    executor: @Composable (IntSize.() -> Unit)
) {
    // Any other StatePlugins implementation yields an empty list, so no plugin is called.
    val list = if (this is StatePluginList) mutablePlugins else listOf()
    list.filterIsInstance<ImagePlugin.LoadingImagePlugin>().forEach {
        it.wrapContent(modifier, imageOptions, executor)
    }
}

@Composable
fun StatePlugins.renderSuccess(
    modifier: Modifier,
    key: Any?,
    imageOptions: ImageRequestOptions,
    transform: ImageBitmap?
) {
    val list = if (this is StatePluginList) mutablePlugins else listOf()
    // Plugins that are not KeyedImagePlugin are skipped here.
    list.filterIsInstance<ImagePlugin.KeyedImagePlugin>().forEach {
        it.applyWithKey(modifier, key, imageOptions, transform)
    }
}

@Composable
fun StatePlugins.renderFailure(
    modifier: Modifier,
    imageOptions: ImageRequestOptions,
    e: Throwable?
) {
    val list = if (this is StatePluginList) mutablePlugins else listOf()
    list.filterIsInstance<ImagePlugin.ErrorImagePlugin>().forEach {
        it.onError(modifier, imageOptions, e)
    }
}
