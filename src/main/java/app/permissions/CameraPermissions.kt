package app.permissions

import permissions.PermissionManager
import permissions.PermissionsHelper
import permissions.requestCameraPermission

/** Checks the camera permission when a picker opens and asks for it once, if asked to. */
object CameraPermissions {
    fun check(permissionsHelper: PermissionsHelper, shouldRequest: Boolean, permissionGranted: () -> Unit) {
        if (permissionsHelper.hasPermissions(PermissionManager.cameraPermissions)) {
            permissionGranted()
        } else if (shouldRequest) {
            permissionsHelper.requestCameraPermission(onGranted = permissionGranted, onDenied = null)
        }
    }
}
