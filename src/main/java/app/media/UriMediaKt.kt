package app.media

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import okio.BufferedSource
import okio.buffer
import okio.source

fun Uri.buildVideoItem(): MediaItem {
    // The item is tagged with AVC video as its MIME type.
    return MediaItem.Builder()
            .setUri(this)
            .setMimeType("video/avc")
            .setMediaMetadata(MediaMetadata.Builder().setMediaType(6).build())
            .build()
}

fun Uri.parseMetadata(context: Context): BufferedSource? {
    // Returns null when the resolver has no stream; the caller must close the returned source.
    val inputStream = context.contentResolver.openInputStream(this) ?: return null
    val source = inputStream.source()
    return source.buffer()
}

fun Uri.getFileExtension(context: Context): String? {
    // Null when the resolver knows no MIME type for this Uri.
    return context.contentResolver.getType(this)?.toFileExtension()
}
