/*
 * Adds one request call per permission group to PermissionsHelper. Each passes its callbacks and
 * its PermissionManager group straight to requestPermissions. Only the camera request makes the
 * caller pass onDenied, though null is allowed there. The others default onDenied to null, so a
 * denial then calls nothing.
 */
package permissions

fun PermissionsHelper.requestCameraPermission(
    onGranted: () -> Unit,
    onDenied: (() -> Unit)?
) {
    requestPermissions(
        onDenied = onDenied,
        onGranted = onGranted,
        permissions = PermissionManager.cameraPermissions
    )
}

fun PermissionsHelper.requestNotificationPermission(
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null
) {
    requestPermissions(
        onDenied = onDenied,
        onGranted = onGranted,
        permissions = PermissionManager.notificationPermissions
    )
}

fun PermissionsHelper.requestMediaPermissions(
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null
) {
    requestPermissions(
        onDenied = onDenied,
        onGranted = onGranted,
        permissions = PermissionManager.mediaPermissions
    )
}

fun PermissionsHelper.requestLoginPermission(
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null
) {
    requestPermissions(
        onDenied = onDenied,
        onGranted = onGranted,
        permissions = PermissionManager.loginPermissions
    )
}
