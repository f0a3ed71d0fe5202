package dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.melnonia.ProfilePictureViewModel
import app.res.BaseBottomSheetFragment
import de.obberix.myphotos.R

/**
 * Asks where a new profile picture comes from. Taking a photo is handed to the profile picture
 * screen through the activity's ProfilePictureViewModel, which starts the camera; a picture from the device
 * or the online photos is picked in the profile pickers.
 */
class PhotoSourceDialog : BaseBottomSheetFragment(R.layout.dialog_photo_source) {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[ProfilePictureViewModel::class]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.takePhotoView).setOnClickListener {
            viewModel.postDelete()
            dismiss()
        }
        // Pickers: a picture from the device or from the online photos, picked in the profile pickers.
        view.findViewById<View>(R.id.pickFromDeviceView).setOnClickListener { openPicker(R.id.profileLocalPicker) }
        view.findViewById<View>(R.id.pickOnlineView).setOnClickListener { openPicker(R.id.profileRemotePicker) }
        // Device-folder pickers: a picture from one of the device's folders.
        view.findViewById<View>(R.id.pickFromFolderView).setOnClickListener { openPicker(R.id.profileDirOverviewPicker) }
    }

    private fun openPicker(destination: Int) {
        findNavController().navigate(destination)
        dismiss()
    }

    fun show(manager: FragmentManager) = show(manager, TAG)

    private companion object {
        const val TAG = "PhotoSourceDialog"
    }
}
