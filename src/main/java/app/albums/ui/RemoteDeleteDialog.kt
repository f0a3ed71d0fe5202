/*
 * Bottom sheet that confirms and starts deletion of the currently selected remote media. It gets
 * the delete view model from the activity's store, keyed by the string given to newInstance, so it
 * acts on the same instance and selection as the screen that opened it. Tapping the label sends
 * the selection to that view model in batches and then closes the sheet.
 */
package app.albums.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.R
import de.obberix.myphotos.databinding.DialogDeleteMediaBinding
import viewbinding.viewBinding
import account.model.BaseImage

class RemoteDeleteDialog : BaseBottomSheetFragment(R.layout.dialog_delete_media) {

    private val binding by viewBinding(DialogDeleteMediaBinding::bind)
    private val viewModelKey: String? by lazy { readViewModelKey() }
    private val viewModel: DeleteMediaViewModel by lazy { createViewModel() }

    fun showDialog(manager: FragmentManager) {
        show(manager, "RemoteDeleteDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)

        // A null selection counts as zero in the label.
        val numberOfImages = viewModel.getSelectedItems()?.size ?: 0
        hintView.text = getString(R.string.delete_media_hint)
        valueView.visibility = View.VISIBLE
        labelView.text = getString(R.string.delete_media_label, numberOfImages)
        labelView.setOnClickListener {
            deleteSelected()
        }
    }

    private fun deleteSelected() {
        // With no selection, nothing is sent and the sheet stays open.
        val selectedItems = viewModel.getSelectedItems() ?: return
        // Large selections are deleted in batches of at most 100 items
        if (selectedItems.size <= 100) {
            deleteSelection(selectedItems)
        } else {
            // For example, 250 items become lists of 100, 100 and 50, which gives three delete
            // calls.
            val chunkedIds = selectedItems.chunked(100)
            for (ids in chunkedIds) {
                deleteSelection(ids)
            }
        }

        dismiss()
    }

    private fun deleteSelection(selection: List<BaseImage>) {
        viewModel.deleteSelection(selection)
    }

    private fun readViewModelKey() = arguments?.getString("VIEW_MODEL_KEY")

    /**
     * The key picks a named instance in the activity's store. Without a key, the default instance
     * for the class is used, and that may not be the one the opener filled.
     */
    private fun createViewModel(): DeleteMediaViewModel {
        return viewModelKey?.let {
            ViewModelProvider(requireActivity(), viewModelFactory)[it, DeleteMediaViewModel::class.java]
        } ?: ViewModelProvider(requireActivity(), viewModelFactory)[DeleteMediaViewModel::class]
    }

    companion object {
        fun newInstance(key: String) = RemoteDeleteDialog().apply {
            arguments = bundleOf("VIEW_MODEL_KEY" to key)
        }
    }
}
