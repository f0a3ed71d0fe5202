/*
 * Shows a bottom sheet for naming a face album and turns the user's choice into either a plain
 * rename or a merge. newInstance packs the album id, name hint and merge flag into the arguments,
 * and onViewCreated draws a Compose view from them. The view sends events back through
 * handleRenameAction, which always ends in performRename. Both view models come from the activity,
 * so the selected cluster and the picked ids are shared with other screens and are cleared here
 * after use.
 */
package valretor

import account.model.Album
import album.viewmodel.AlbumPickerViewModel
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.R
import app.theme.AppTheme
import app.ui.binding.ComposeOnlyBinding
import de.obberix.myphotos.feature.faces.FacesViewModel
import keyboard.hideKeyboard
import viewbinding.viewBinding

class ValreTorDialog : BaseBottomSheetFragment(R.layout.dialog_rename_face) {
    private val binding by viewBinding(ComposeOnlyBinding::bind)

    /**
     * Read on first use; a missing id throws IllegalArgumentException instead of sending a null id
     * to the view model.
     */
    private val albumId by lazy {
        requireNotNull(arguments?.getString("ALBUM_ID")) { "Requires argument with the key ALBUM_ID" }
    }

    private val nameHint by lazy { loadNameHint() }

    /**
     * A missing hint and the "-" placeholder both become an empty hint.
     */
    private fun loadNameHint(): String {
        val hint = arguments?.getString("NAME_HINT", "") ?: ""
        return when (hint) {
            "-" -> ""
            else -> hint
        }
    }

    private val facesViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(FacesViewModel::class)
    }

    private val selectionViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumPickerViewModel::class)
    }

    private fun renameFace(name: String) {
        facesViewModel.renameAlbum(albumId, name)
    }

    private fun renameWithFaceIds(selectedFaceSuggestion: Album?, selectedFaceIds: List<String>, name: String) {
        // The union drops duplicate ids, so this album listed twice is sent once; a null
        // suggestion id is left out.
        val faceIds = selectedFaceIds.union(listOfNotNull(albumId, selectedFaceSuggestion?.id))
        facesViewModel.mergeFaces(name, faceIds.toList())
    }

    private fun performRename(name: String) {
        val selectedFaceSuggestion = facesViewModel.getSelectedCluster()
        val selectedFaceIds = selectionViewModel.albumNames
        // Example: no suggestion and no picked ids gives a plain rename. If the suggestion is this
        // album and at most one id is picked, neither branch runs and the dialog just closes. With
        // no suggestion and one picked id, null differs from albumId, so the faces are merged.
        val renameName = selectedFaceSuggestion == null && selectedFaceIds.isEmpty()
        val mergeByMergedName = selectedFaceSuggestion?.id != albumId || selectedFaceIds.size > 1

        when {
            renameName -> renameFace(name)
            mergeByMergedName -> renameWithFaceIds(selectedFaceSuggestion, selectedFaceIds, name)
        }
        // Runs after either branch so a stale cluster does not carry over into the next dialog.
        facesViewModel.setSelectedCluster(null)
        requireActivity().hideKeyboard()
        dismiss()
    }

    private fun renameAlbum(album: Album, name: String) {
        // Storing the clicked album makes performRename treat it as the suggestion to merge with.
        facesViewModel.setSelectedCluster(album)
        performRename(name)
        requireActivity().hideKeyboard()
    }

    private fun handleRenameAction(valreTorAction: DialogEvent) {
        when (valreTorAction) {
            is DialogEvent.ConfirmClicked -> performRename(valreTorAction.name)
            is DialogEvent.SuggestionClicked -> renameAlbum(valreTorAction.face, valreTorAction.name)
        }
    }

    private fun setupViews() {
        // A null list gives no faces and items that are not Album are dropped; the list is read
        // only once, when the view is built.
        val faces = (facesViewModel.overviewItems.value as List<*>?)?.filterIsInstance<Album>() ?: emptyList()

        binding.composeView.setContent {
            AppTheme {
                ValreTorView(
                    faces,
                    nameHint,
                    ::handleRenameAction, facesViewModel.getVisibilityState(),
                    arguments?.getBoolean("IS_MERGE_CONTEXT", false)
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun show(manager: FragmentManager) {
        show(manager, "ValreTorDialog")
    }

    companion object {
        fun newInstance(album: Album, isMergeContext: Boolean = false) =
            ValreTorDialog().apply {
                arguments = bundleOf(
                    "ALBUM_ID" to album.id,
                    "NAME_HINT" to album.name,
                    "IS_MERGE_CONTEXT" to isMergeContext
                )
            }
    }
}
