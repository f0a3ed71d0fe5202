/*
 * Tracks which tag box, if any, is selected, and each method returns a new state instead of
 * changing this one. Only selectTagBox can produce a selection. removeName, mergeWith and setName
 * only log and then return NoSelection.
 */
package app.faces.layout

import android.util.Log
import app.faces.container.FaceContainer
import de.obberix.myphotos.client.faces.TagBoxId

sealed class LightboxFaceEditUIState {

    object NoSelection : LightboxFaceEditUIState()
    data class Selected(val tagBox: TagBox) : LightboxFaceEditUIState()

    fun selectTagBox(id: TagBoxId, allTagBoxes: List<TagBox>): LightboxFaceEditUIState {
        /**
         * An id that is not in allTagBoxes returns this state unchanged, whether or not a box is
         * selected.
         */
        val selectedTagBox = allTagBoxes.find { it.id == id } ?: return this
        return when {
            // A current selection is cleared when the same box is selected again; a different box
            // replaces it.
            this is Selected && this.tagBox.id == id -> NoSelection
            else -> Selected(selectedTagBox)
        }
    }

    fun removeName(face: FaceEntry.Named): LightboxFaceEditUIState {
        Log.d("LightboxFaceEditUIState", "Remove name from $face")
        return NoSelection
    }

    fun mergeWith(active: FaceEntry, selected: FaceContainer): LightboxFaceEditUIState {
        Log.d("LightboxFaceEditUIState", "Merge $active with $selected")
        return NoSelection
    }

    fun setName(updated: FaceContainer): LightboxFaceEditUIState {
        Log.d("LightboxFaceEditUIState", "Set face name to ${updated.name}")
        return NoSelection
    }

    companion object
}
