package photocapture

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import app.media.getFileProviderUri
import app.media.getTakePhotoCacheDir
import java.io.File

/**
 * Must be constructed before the fragment is created, since it registers an activity result
 * launcher and a saved state provider.
 */
class TakePhotoLauncher(
    private val fragment: Fragment,
    private val prefix: String = "CAMERA_",
    cacheDir: File? = null,
) : DefaultLifecycleObserver {

    /** Without a given folder, the take-photo cache is looked up once the fragment has a context. */
    private val cacheDir: File by lazy { cacheDir ?: fragment.requireContext().getTakePhotoCacheDir() }

    /**
     * Kept across process death through the saved state registry, so the result callback can still
     * find the file.
     */
    private var takenPhotoPath: String? = null
    /**
     * Not restored after recreation, so a result arriving then is dropped until takePhoto runs
     * again.
     */
    private var onPhotoTaken: ((AbsolutePath) -> Unit)? = null

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            // A result with success but no recorded path produces no callback.
            takenPhotoPath?.let { path ->
                onPhotoTaken?.invoke(AbsolutePath(path))
            }
        }
    }

    init {
        fragment.lifecycle.addObserver(this)

        // The key is fixed, so a launcher made again when the fragment's view is recreated takes
        // the provider over from the former one instead of throwing.
        fragment.savedStateRegistry.unregisterSavedStateProvider("take_photo_provider_key")
        fragment.savedStateRegistry.registerSavedStateProvider(
            "take_photo_provider_key",
        ) { bundleOf("take_photo_dir_key" to takenPhotoPath) }
    }

    companion object

    fun takePhoto(onPhotoTaken: (AbsolutePath) -> Unit) {
        // Create the directory if necessary
        if (!cacheDir.exists()) {
            // A failed mkdirs is not checked; createTempFile then throws.
            cacheDir.mkdirs()
        }

        // Create the photo file in the cache directory
        val file = File.createTempFile(prefix, ".jpg", cacheDir)
        // Get its Uri via the file provider
        val uri = file.getFileProviderUri(fragment.requireContext())

        // Launch the camera, providing it with the uri it can save the picture in
        takenPhotoPath = file.absolutePath
        this.onPhotoTaken = onPhotoTaken
        // Path and callback are overwritten on each call, so only the latest launch is reported.
        launcher.launch(uri)
    }

    override fun onCreate(owner: LifecycleOwner) {
        val registry: SavedStateRegistry = fragment.savedStateRegistry
        // Restore the path of the pending photo, if one was saved
        val savedStateBundle =
            registry.consumeRestoredStateForKey("take_photo_provider_key")
        takenPhotoPath = savedStateBundle?.getString("take_photo_dir_key")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The provider stays registered until the fragment is destroyed, so the path is saved each time.
        fragment.savedStateRegistry.unregisterSavedStateProvider("take_photo_provider_key")
    }
}
