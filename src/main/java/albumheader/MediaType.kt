/*
 * Pairs each media kind with its drawable icon and its plural string resource.
 */
package albumheader

import de.obberix.myphotos.R

enum class MediaType(
    val imageId: Int,
    val pluralStringId: Int,
) {
    Photo(R.drawable.ic_image, R.plurals.media_group_photo_multiple),
    Video(R.drawable.ic_video, R.plurals.media_group_video_multiple),
}
