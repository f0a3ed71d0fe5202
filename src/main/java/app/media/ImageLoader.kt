package app.media

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a picture into an image view with Glide; a null source clears the view.
 */
object ImageLoader {
    fun load(view: ImageView, photoSource: String?) {
        Glide.with(view).load(photoSource).into(view)
    }
}
