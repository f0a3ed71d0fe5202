package app.media

import android.content.Context
import android.net.Uri
import okio.BufferedSource
import okio.buffer
import okio.source

fun Uri.buildVideoItem(): a2.u_2 {
    // The item is tagged with AVC video as its MIME type.
    return a2.u_2.c_2()
            .h(this)
            .e("video/avc")
            .d(a2.w_2.b_2().e0(6).I())
            .a()
}

fun Uri.parseMetadata(context: Context): BufferedSource? {
    // Returns null when the resolver has no stream; the caller must close the returned source.
    val inputStream = context.contentResolver.openInputStream(this) ?: return null
    val source = inputStream.source()
    return source.buffer()
}

fun Uri.getFileExtension(context: Context): String? {
    // Null when the resolver knows no MIME type for this Uri.
    return context.contentResolver.getType(this)?.let { extensionFromMimeType(it) }
}
