package app.resources

import android.net.Uri

/**
 * Image models of the Compose screens: a photo uri of the cloud, asked for at a minimum height
 * (the photo endpoint's size parameter, as buildPhotoSizeUrl writes it).
 */
object ImageResources {
    fun load(imageUri: String, size: Int): Any =
        Uri.parse(imageUri).buildUpon().appendQueryParameter("size", "minHeight$size").build().toString()
}
