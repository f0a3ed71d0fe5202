/*
 * Holds one tagged face with its id, container, name, cover URI and bounding Rect.
 */
package app.faces.layout

import androidx.compose.ui.geometry.Rect
import de.obberix.myphotos.client.faces.TagBoxId

data class TagBox(
    val id: TagBoxId,
    val containerId: String,
    val name: FaceName,
    val containerCoverUri: String,
    val rect: Rect,
)
