/*
 * Links media permissions to the lifecycle. On start it requests them, then activates every gate
 * if they are granted or resets every gate if they are denied. On resume it activates only the
 * gates that are still ready, and only if the permissions are already held.
 */
package permissions.state

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import permissions.PermissionManager
import permissions.PermissionsHelper
import permissions.requestMediaPermissions

class PermissionLifecycleObserver(private  val permissions: PermissionsHelper, private vararg val viewModels: Gate) : DefaultLifecycleObserver {

    private val onGranted: () -> Unit = {
        viewModels.forEach {
            it.activate()
        }
    }

    private val onDenied: () -> Unit = {
        viewModels.forEach {
            it.reset()
        }
    }

    override fun onResume(owner: LifecycleOwner) {

        viewModels.forEach {
            val result = PermissionManager.hasMediaPermissions(permissions)
            // A gate that has been activated is no longer ready, so repeated resumes leave it
            // alone until onDenied resets it.
            if (it.isReady() && result) {
                it.activate()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        permissions.requestMediaPermissions(onGranted, onDenied)
    }

}
