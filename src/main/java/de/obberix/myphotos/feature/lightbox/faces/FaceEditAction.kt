/*
 * The closed set of user actions the face-edit screen sends to its host, each carrying the data
 * its handler needs. Because the class is sealed, the host's when over it must cover every
 * subtype.
 */
package de.obberix.myphotos.feature.lightbox.faces

import app.faces.container.FaceContainer
import app.faces.layout.FaceEntry
import app.faces.layout.TagBox
import de.obberix.myphotos.client.faces.TagBoxId

sealed class FaceEditAction {
   data class SelectTagBox(val id: TagBoxId, val tagBoxes: List<TagBox>) : FaceEditAction()
   data class PressBackArrow(val navigate: Boolean) : FaceEditAction()
   data class SetFaceName(val updated: FaceContainer) : FaceEditAction()
   data class RemoveFaceName(val face: FaceEntry.Named) : FaceEditAction()
   data class MergeWithFaceContainer(
      val face: FaceEntry, val container: FaceContainer
   ) : FaceEditAction()
}
