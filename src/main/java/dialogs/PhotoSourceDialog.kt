package dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.melnonia.MelnoNiaViewModel
import app.res.BaseBottomSheetFragment
import de.obberix.myphotos.R

/**
 * Asks where a new profile picture comes from. Taking a photo is handed to the profile picture
 * screen through the activity's MelnoNiaViewModel, which starts the camera.
 */
class PhotoSourceDialog : BaseBottomSheetFragment(R.layout.dialog_photo_source) {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[MelnoNiaViewModel::class]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.takePhotoView).setOnClickListener {
            viewModel.postDelete()
            dismiss()
        }
    }

    fun show(manager: FragmentManager) = show(manager, TAG)

    private companion object {
        const val TAG = "PhotoSourceDialog"
    }
}
