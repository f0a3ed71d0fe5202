/*
 * Sets up Glide drawable requests and switches an ImageView's scale type depending on whether a
 * load succeeded. loadImage returns a builder with an error image, full disk caching, center crop,
 * cross-fade and the given listener. It sets no model or target, so the caller must still call
 * load and into. Passing the listener from createScaleTypeListener makes the view crop on success
 * and fit inside on failure.
 */
package app.di

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.res.DrawableIds
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

class GlideImageLoader {
    
    fun loadImage(
        context: Context,
        listener: RequestListener<Drawable>
    ): RequestBuilder<Drawable> {
        return Glide.with(context)
            .asDrawable()
            .error(DrawableIds.ERROR_IMAGE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(listener)
    }
    
    fun createScaleTypeListener(): RequestListener<Drawable> {
        return ScaleTypeListener()
    }
    
    /**
     * Requires the request target to be a non-null ImageViewTarget, because both callbacks below
     * cast to that type and throw on any other target.
     */
    private class ScaleTypeListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Set scale type to CENTER_INSIDE on error
            (target as ImageViewTarget<*>).view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Returning false lets Glide carry on and show the error drawable in the target.
            return false
        }
        
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Set scale type to CENTER_CROP for successful loads
            (target as ImageViewTarget<*>).view.scaleType = ImageView.ScaleType.CENTER_CROP
            // Returning false lets Glide set the drawable on the view itself.
            return false
        }
    }
}
