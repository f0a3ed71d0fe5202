/*
 * Base bottom sheet for removing selected images from a container named by the ALBUM_ID argument.
 * Subclasses provide the strings, a selection-tracking view model and the removal action.
 * onViewCreated puts the selected count into the title. Tapping the title runs removeItems, clears
 * the selection and dismisses the sheet.
 */
package app.removal.dialogs

import account.model.BaseImage
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.ui.binding.TitledDividerBinding
import viewbinding.viewBinding
import selection.SelectionTracker

abstract class BaseRemoveDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialogRemoveFromAlbum) {

    private val binding by viewBinding(TitledDividerBinding::bind)
    /**
     * Read lazily on first use, so a missing ALBUM_ID argument throws IllegalArgumentException at
     * that point rather than when the dialog is created.
     */
    protected val albumId by lazy { readAlbumId() }

    fun show(manager: FragmentManager) {
        show(manager, "RemoveDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    @StringRes
    abstract fun getMessageRes(): Int

    @StringRes
    abstract fun getButtonRes(): Int

    abstract fun getViewModel(): SelectionTracker<Any>

    abstract fun removeItems(selection: List<BaseImage>)

    private fun confirmRemoval() {
        // Removal must run before clearSelection, or it would receive an empty list. A null
        // selection is passed on as an empty list.
        removeItems(getViewModel().getSelectedItems().orEmpty())
        getViewModel().clearSelection()
        dismiss()
    }

    private fun setupViews() {
        binding.titleView.text = getString(getMessageRes(), getViewModel().getSelectedCount())
        binding.titleView.setOnClickListener {
            confirmRemoval()
        }
        binding.subtitleView.text = getText(getButtonRes())
    }

    companion object {

        private fun BaseRemoveDialog.readAlbumId(): String {
            val id = arguments?.getString("ALBUM_ID")
            requireNotNull(id) { "Requires argument with the key ALBUM_ID" }
            return id
        }
    }
}
