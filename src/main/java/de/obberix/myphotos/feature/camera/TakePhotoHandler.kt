/*
 * Takes a camera photo into a new temp file in the photo cache directory and passes back its path.
 * The init block registers the TakePicture launcher, the lifecycle observer and a saved-state
 * provider, so the handler must be created before the fragment is started. takePhoto creates the
 * file, records its path and callback, and launches the camera. onPictureTaken reports the path
 * only on success. The path is written to saved state and read back in onCreate; the callback is
 * not saved.
 */
package de.obberix.myphotos.feature.camera

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import files.photoCacheDir
import files.toContentUri
import photo.PhotoPath
import java.io.File

class TakePhotoHandler(
    private val fragment: Fragment,
    private val filePrefix: String = "CAMERA_",
    private val cacheDir: File = fragment.requireContext().photoCacheDir()
) : DefaultLifecycleObserver {

    /**
     * Absolute path of the pending temp file. takePhoto sets it, and onCreate restores it from the
     * bundle.
     */
    private var photoPath: String? = null
    private var takePictureLauncher: ActivityResultLauncher<Uri>
    private var onPhotoTaken: ((photoPath: PhotoPath) -> Unit)? = null

    /**
     * Only the path fits in a Bundle, so the callback is not part of it.
     */
    private fun saveInstanceState(): Bundle {
        val bundle = bundleOf(
            TAKE_PHOTO_PROVIDER_DIR_KEY to photoPath
        )
        return bundle
    }

    init {
        takePictureLauncher = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { uploaded ->
            onPictureTaken(uploaded)
        }
        fragment.lifecycle.addObserver(this)
        // Registering a provider under a key that is already in use throws, so a fragment can hold
        // only one such handler at a time.
        fragment.savedStateRegistry.registerSavedStateProvider(TAKE_PHOTO_PROVIDER_KEY) {
            saveInstanceState()
        }
    }

    /**
     * uploaded is false when the capture is cancelled or fails; in that case, or when no path is
     * recorded, no callback runs.
     */
    private fun onPictureTaken(uploaded: Boolean) {
        if (uploaded) {
            photoPath?.let { onPhotoTaken?.invoke(PhotoPath(it)) }
        }
    }

    /**
     * Every call makes a new uniquely named file such as CAMERA_<random>.jpg and replaces the
     * previous path and callback.
     */
    fun takePhoto(onPhotoTaken: (photoPath: PhotoPath) -> Unit) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Throws an IOException if the file cannot be created, for example when mkdirs failed.
        val tempFile = File.createTempFile(filePrefix, ".jpg", cacheDir)
        val uri = tempFile.toContentUri(fragment.requireContext())
        photoPath = tempFile.absolutePath
        this.onPhotoTaken = onPhotoTaken
        takePictureLauncher.launch(uri)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The restored path is consumed once. The provider stays registered until destroy, so
        // the pending path is saved again whenever the state is saved.
        val registry = fragment.savedStateRegistry
        val state = registry.consumeRestoredStateForKey(TAKE_PHOTO_PROVIDER_KEY)
        photoPath = state?.getString(TAKE_PHOTO_PROVIDER_DIR_KEY)
    }

    /**
     * Releasing the key lets the handler of a recreated fragment register it again.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        val registry = fragment.savedStateRegistry
        registry.unregisterSavedStateProvider(TAKE_PHOTO_PROVIDER_KEY)
    }

    companion object {
        private const val TAKE_PHOTO_PROVIDER_KEY = "take_photo_provider_key"
        private const val TAKE_PHOTO_PROVIDER_DIR_KEY = "take_photo_dir_key"
    }
}
