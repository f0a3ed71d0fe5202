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

class ProjectDeleteDialog() : BaseBottomSheetFragment(ResIdsGroupFour.dialog_delete_project) {

    private lateinit var album: Album

    constructor(album: Album) : this() {
        this.album = album
    }

    private val binding by viewBinding(DialogDeleteProjectBinding::bind)

    /**
     * Lazy and activity-scoped, so it needs attachment before first use and shares the
     * OverviewViewModel instance with other screens of that activity.
     */
    private val viewModel: OverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(OverviewViewModel::class.java)
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "ProjectDeleteDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the sheet has lost its project, so it closes.
        if (savedInstanceState != null) return dismiss()
        // Same layout as ProductDeleteDialog; only this subtitle string differs.
        binding.subtitleView.text = getString(StringIds.project_delete_text)
        binding.titleView.setOnClickListener { onDeleteClicked(it) }
    }

    /**
     * Passes the album to deleteAlbum (the project delete) on the shared view model, then closes
     * the sheet; the view argument is unused.
     */
    private fun onDeleteClicked(view: View) {
        viewModel.deleteAlbum(album)
        dismiss()
    }

    companion object
}
