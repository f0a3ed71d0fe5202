/*
 * Lets a fragment check and request runtime permissions. It observes the fragment's lifecycle so
 * that the result launcher is registered in onCreate. requestPermissions stores the callbacks and
 * launches the system prompt, and the result callback later invokes the stored onGranted or
 * onDenied. Since the launcher is lateinit, requests must come after the fragment's onCreate.
 */
package permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermissionsHelper(
    private val fragment: Fragment
) : DefaultLifecycleObserver {

    /**
     * Hold only the latest request's callbacks, so a second request made before the first returns
     * replaces them.
     */
    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null

    private lateinit var permissionLauncher:
            ActivityResultLauncher<Array<String>>

    init {

        fragment.lifecycle.addObserver(this)
    }


    fun hasPermissions(
        permissions: Array<out String>
    ): Boolean {
        return PermissionManager.hasAllPermissions(
            context = fragment.requireContext(),
            permissions = permissions
        )
    }

    fun requestPermissions(
        onDenied: (() -> Unit)?,
        onGranted: () -> Unit,
        permissions: Array<String>
    ) {

        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                it
            ) == PackageManager.PERMISSION_DENIED
        }

        // When nothing is missing, onGranted runs at once, and no prompt is shown and no callbacks
        // are stored.
        if (missing.isEmpty()) {
            onGranted()
            return
        }

        this.onGranted = onGranted
        this.onDenied = onDenied

        // Launches the whole array, including permissions already granted.
        permissionLauncher.launch(permissions)
    }


    override fun onCreate(owner: LifecycleOwner) {

        permissionLauncher  =
            fragment.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->

                val denied = result.filterValues { it.not() }.keys

                // Any permission the user refused counts as a denial of the whole request.
                if (denied.isEmpty()) {
                    onGranted?.invoke()
                } else {
                    onDenied?.invoke()
                }
            }
    }
}
