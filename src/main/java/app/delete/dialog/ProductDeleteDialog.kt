package app.delete.dialog

import account.model.Album
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.holders.OverviewViewModel
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import app.ui.binding.DialogDeleteProjectBinding
import viewbinding.viewBinding

class ProductDeleteDialog() : BaseBottomSheetFragment(ResIdsGroupFour.dialog_delete_project) {

    private lateinit var album: Album

    constructor(album: Album) : this() {
        this.album = album
    }

    private val binding by viewBinding(DialogDeleteProjectBinding::bind)

    /**
     * Lazy and scoped to the activity, so it only resolves after attachment and shares the
     * OverviewViewModel instance with other screens of the same activity.
     */
    private val viewModel: OverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(OverviewViewModel::class.java)
    }

    /**
     * The tag lets the fragment manager find this sheet later by name.
     */
    fun showDialog(manager: FragmentManager) {
        show(manager, "ProductDeleteDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the sheet has lost its product, so it closes.
        if (savedInstanceState != null) return dismiss()
        binding.subtitleView.text = getString(StringIds.product_delete_text)
        binding.titleView.setOnClickListener { onDeleteClicked(it) }
    }

    /**
     * Asks the view model to delete the product (restoreAlbum goes to the product delete), then
     * closes the sheet; the tapped view is not read.
     */
    private fun onDeleteClicked(view: View) {
        viewModel.restoreAlbum(album)
        dismiss()
    }

    companion object
}
