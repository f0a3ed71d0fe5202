package image.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import graphics.TextLayoutParams
import layout.ContentScope
import request.ImageRequestOptions

/**
 * Separate fine-grained interfaces for different types of image plugins.
 * Each interface defines a specific contract for a plugin type.
 * The framework checks if the plugin implements these interfaces
 * and invokes the corresponding methods.
 */
public sealed interface ImagePlugin {
    /**
     * throwable is nullable, so implementations must handle an error that arrives without a cause.
     */
    public interface ErrorImagePlugin : ImagePlugin {
        @Composable
        public fun onError(
            modifier: Modifier,
            request: ImageRequestOptions,
            throwable: Throwable?
        ): ImagePlugin
    }

    /**
     * content runs with ContentScope as receiver. The plugin decides where it is placed.
     */
    public interface LoadingImagePlugin : ImagePlugin {
        @Composable
        public fun wrapContent(
            modifier: Modifier,
            request: ImageRequestOptions,
            content: @Composable ContentScope.() -> Unit
        ): ImagePlugin
    }

    /**
     * Takes a TextLayoutParams and returns one, so several bitmap plugins can be chained, each
     * wrapping the previous result.
     */
    public interface BitmapImagePlugin : ImagePlugin {
        @Composable
        public fun transformBitmap(
            imageBitmap: ImageBitmap,
            imagePainter: TextLayoutParams
        ): TextLayoutParams
    }

    /**
     * key and imageBitmap may both be null.
     */
    public interface KeyedImagePlugin : ImagePlugin {
        @Composable
        public fun applyWithKey(
            modifier: Modifier,
            key: Any?,
            request: ImageRequestOptions,
            imageBitmap: ImageBitmap?
        ): ImagePlugin
    }
}
