package albumheader

import account.model.Album
import account.model.FaceItem
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

@Composable
fun RemoteEventDetailScreen(
    albumDetails: Album?,
    events: List<FaceItem>?
) {
    // Nothing is drawn until album details exist; events alone are not enough.
    albumDetails ?: return

    AlbumHeaderCompose(albumDetails) {

        Column {

            AlbumInformationCompose(albumDetails)
            // Null events hide the list entirely, while an empty list still reaches EventFacesInformation.
            events?.let {

                EventFacesInformation(it.namedEvents())
            }
        }
    }
}

// Leaves out events that only carry the placeholder name
private fun List<FaceItem>.namedEvents(): List<FaceItem> =
    filter { it.name != "Ohne Benennung" }
