/*
 * Bottom sheet listing details of one Album for the Projects and OrderedProducts container types.
 * The album arrives only through the constructor, so a sheet recreated by the system dismisses
 * itself before binding. Each branch writes project fields into views whose names don't describe
 * their content: the album name goes to isoView, the description to lensView, the client name to
 * dateView, the creation time to titleView, the storage size to shutterView and the sharing state
 * to apertureView.
 */
package app.albums.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.fragment.app.FragmentManager
import account.model.Album
import app.search.ContainerType
import app.ui.binding.DialogInformationProjectBinding
import app.res.BaseBottomSheetFragment
import res.LayoutIds
import app.res.StringIds
import app.date.formatDuration
import app.evlato.clientDescriptionFor
import app.evlato.clientNameFor
import app.evlato.clientNameForEntry
import viewbinding.viewBinding

class ProjectInformationDialog() : BaseBottomSheetFragment(LayoutIds.PROJECT_INFORMATION) {

  /**
   * Only the secondary constructor sets this. bindData runs only when the view was not restored
   * from saved state.
   */
  private lateinit var album: Album

  constructor(album: Album) : this() {
    this.album = album
  }

  private val binding by viewBinding(DialogInformationProjectBinding::bind)

  fun show(manager: FragmentManager) = show(manager, "ProjectInformationDialog")

  @SuppressLint("SetTextI18n")
  private fun bindData() {
    binding.run {
      // Copying album.type into a local val lets the when branches smart-cast it to the matching
      // subtype.
      val albumType = album.type
      when (albumType) {
        is ContainerType.Projects -> {
          isoView.text = album.name
          val client = albumType.projectData
          lensView.text = client.productDescription
          dateView.text = client.clientNameForEntry(requireContext())
          titleView.text = album.tsCreated.formatDuration(requireContext())
          // Projects show both columns. cameraView shows when the content last changed.
          cameraView.visibility = View.VISIBLE
          leftColumn.visibility = View.VISIBLE
          cameraView.text = client.tsContentChanged.formatDuration(requireContext())
          rightColumn.visibility = View.VISIBLE
          // This turns the byte count into a locale-formatted size string with a unit.
          shutterView.text = Formatter.formatFileSize(requireContext(), client.storageUsedInBytes)
          // Any non-null sharing configuration shows the shared label, whatever it contains.
          if (album.sharingConfiguration != null)
            apertureView.text = getString(StringIds.SHARED)
          else
            apertureView.text = getString(StringIds.NOT_SHARED)
          sizeView.text = client.clientDescriptionFor(requireContext())
        }
        is ContainerType.OrderedProducts -> {
          isoView.text = album.name
          val client = albumType.orderedProductData
          lensView.text = client.articleDescription
          dateView.text = client.clientNameFor(requireContext())
          titleView.text = album.tsCreated.formatDuration(requireContext())
          // Ordered products have no content-change time, so cameraView and the left column are
          // hidden.
          cameraView.visibility = View.GONE
          leftColumn.visibility = View.GONE
          val size = client.storageUsedInBytes
          // Here the size may be null. A null size hides the right column and shutterView, while a
          // size of 0 is still shown. Visibility is set in both directions, so the result doesn't
          // rely on the layout's defaults.
          if (size == null) {
            rightColumn.visibility = View.GONE
            shutterView.visibility = View.GONE
          } else {
            rightColumn.visibility = View.VISIBLE
            shutterView.visibility = View.VISIBLE
            shutterView.text = Formatter.formatFileSize(requireContext(), size)
          }
          if (album.sharingConfiguration != null)
            apertureView.text = getString(StringIds.SHARED)
          else
            apertureView.text = getString(StringIds.NOT_SHARED)
        }
        else -> Unit
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Recreated by the system, the sheet has lost its album, so it closes.
    if (savedInstanceState != null) return dismiss()
    // This runs only after the early return, so the album is initialised here.
    bindData()
  }

  companion object
}
