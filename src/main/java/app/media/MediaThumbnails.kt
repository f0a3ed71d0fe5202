package app.media

import account.model.BaseImage
import android.net.Uri
import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.ObjectKey

/**
 * The address to load this media uri with at [size] pixels: photo-cloud urls are built without a
 * size (see app.util.buildPhotoUrl), so the server is asked for a picture at least [size] pixels
 * high; device uris are loaded as they are.
 */
fun String.getAnalyticsParams(size: Int): String =
    if (startsWith("http://") || startsWith("https://")) {
        Uri.parse(this).buildUpon().appendQueryParameter("size", "minHeight$size").build().toString()
    } else {
        this
    }

/**
 * Glide signature of this media: a changed item (new change time) is loaded again.
 */
fun BaseImage.getLoadSource(): Key = ObjectKey("$uri@${metadata.tsChanged}")
