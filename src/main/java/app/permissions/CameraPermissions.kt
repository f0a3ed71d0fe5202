package app.permissions

import permissions.PermissionManager
import permissions.PermissionsHelper
import permissions.requestNotificationPermission

/** Checks the notification permission when a picker opens and asks for it once, if asked to. */
object CameraPermissions {
    fun check(permissionsHelper: PermissionsHelper, shouldRequest: Boolean, permissionGranted: () -> Unit) {
        if (permissionsHelper.hasPermissions(PermissionManager.notificationPermissions)) {
            permissionGranted()
        } else if (shouldRequest) {
            permissionsHelper.requestNotificationPermission(onGranted = permissionGranted, onDenied = null)
        }
    }
}
