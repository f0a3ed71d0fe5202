package navargs

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Navigation arguments of the screens that show one album: its id under the key the album detail
 * screen reads.
 */
object AlbumArguments {
    fun create(albumId: String): Bundle = bundleOf("ALBUM_ID" to albumId)
}
