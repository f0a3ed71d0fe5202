/*
 * A bottom sheet that shows how many device media are selected and, when its label is tapped, asks
 * the shared view model to delete them and then closes. The view model is taken from the hosting
 * activity, so the count and the deletion act on the selection the activity's other screens have
 * built.
 */
package app.upload2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.R
import de.obberix.myphotos.databinding.DialogDeleteMediaBinding
import viewbinding.viewBinding

/**
 * Asks to delete the selected device media from the device. The deletion runs in the
 * activity-scoped [MediaUploadViewModel]; above Android Q the system asks once more.
 */
class DeleteMediaDialog : BaseBottomSheetFragment(R.layout.dialog_delete_media) {

    private val binding by viewBinding(DialogDeleteMediaBinding::bind)

    /**
     * The view model is created lazily with the activity as its owner. It is therefore shared with
     * the other fragments of that activity and outlives this dialog. Its first use must happen
     * while the fragment is attached, because requireActivity throws otherwise.
     */
    private val viewModel: MediaUploadViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[MediaUploadViewModel::class]
    }

    fun openDialog(manager: FragmentManager) {
        show(manager, "DeleteMediaDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)

        // The count is read once, when the view is created. If the selection changes while the
        // sheet is open, the label keeps showing the old number.
        val numberOfItems = viewModel.getSelectedCount()
        hintView.text = getString(R.string.delete_local_media_hint)
        valueView.visibility = View.VISIBLE
        labelView.text = getString(R.string.delete_media_label, numberOfItems)
        // The deletion is requested before dismiss, so it runs in the activity-scoped view model
        // even though this sheet closes straight away.
        labelView.setOnClickListener {
            viewModel.requestDeleteMedia()
            dismiss()
        }
    }

    companion object {
        fun newInstance() = DeleteMediaDialog()
    }
}
