/*
 * Runs a fragment's runtime-permission requests and routes the outcome to one of two callbacks.
 * Building the object adds it as a lifecycle observer, and its onCreate registers the launcher.
 * After that, requestPermissions stores the callbacks and launches, and onPermissionResult calls
 * one of them. requestPermissions must not run before the fragment's onCreate, because the
 * launcher is lateinit until then.
 */
package de.obberix.android.extension.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import permission.PermissionChecker

class Permissions(private val fragment: Fragment) : DefaultLifecycleObserver {

    /**
     * Callbacks from the latest launching requestPermissions call; each call replaces them, and
     * onPermissionResult reads them.
     */
    private var pendingOnGranted : (() -> Unit)? = null
    private var pendingOnDenied: (() -> Unit)? = null
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Counts as granted only if no entry is false, so an empty map also calls pendingOnGranted.
     * For example, {CAMERA=true, STORAGE=false} calls pendingOnDenied, which does nothing when it
     * is null.
     */
    private fun onPermissionResult(permissionResults: Map<String, Boolean>) {
        val denied = permissionResults.filter {
            !it.value
        }
        if (denied.isEmpty()) {
            pendingOnGranted?.invoke()
        } else {
            pendingOnDenied?.invoke()
        }
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun hasPermissions(permissions: Array<String>) : Boolean {
        return PermissionChecker.hasPermissions(fragment.requireContext(), permissions)
    }

    /**
     * If no permission in the array is currently denied, including when the array is empty,
     * onGranted runs synchronously and nothing is launched.
     */
    fun requestPermissions(onDenied: (() -> Unit)?, onGranted: () -> Unit, permissions: Array<String>) {
        val toRequestPermissions = permissions.filter {
            ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_DENIED
        }
        if (toRequestPermissions.isNullOrEmpty()) {
            onGranted.invoke()
            return
        }

        pendingOnGranted = onGranted
        pendingOnDenied = onDenied
        requestPermissionLauncher.launch(permissions)
    }

    /**
     * registerForActivityResult must be called before the fragment is started, and onCreate meets
     * that requirement.
     */
    override fun onCreate(owner: LifecycleOwner) {
        requestPermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionResult(permissions)
        }
    }

    /**
     * A newly added observer is brought up to the lifecycle's current state, so onCreate runs now
     * or once the fragment is created.
     */
    init {
        fragment.lifecycle.addObserver(this)
    }
}
