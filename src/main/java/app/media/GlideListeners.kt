/*
 * Wraps a Glide drawable request so that plain callbacks run when loading fails or succeeds.
 */
package app.media

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun RequestBuilder<Drawable>.addLoadCallbacks(
  onLoadFailed: () -> Unit,
  onLoadSuccess: () -> Unit,
): RequestBuilder<Drawable> {
  return listener(
    object : RequestListener<Drawable> {
      override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
      ): Boolean {
        onLoadFailed.invoke()
        // Returning false lets Glide still hand the failure to the target, so any error
        // placeholder shows as usual.
        return false
      }

      override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
      ): Boolean {
        onLoadSuccess()
        // Returning false lets the target receive the drawable normally; the callback only
        // observes the load.
        return false
      }
    },
  )
}
