/*
 * Builds a content URI for one external MediaStore file by appending its numeric ID.
 */
package app.media4

import android.net.Uri
import android.provider.MediaStore

object MediaStoreUris {

    fun getFileUri(
        storeId: Long,
    ): Uri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), storeId.toString())
}
