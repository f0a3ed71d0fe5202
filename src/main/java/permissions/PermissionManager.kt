/*
 * Groups the runtime permissions the app asks for and checks whether they are held. A check goes
 * either straight through ContextCompat with a Context or through a fragment's PermissionsHelper.
 * The notification and media groups are chosen once from the device SDK level when the object is
 * first used, so the same call can check different permissions on different devices.
 * requestIfMissing ties a check to a request, and its caller learns that the prompt finished but
 * not what the user chose.
 */
package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionManager {

    private val sdkInt = Build.VERSION.SDK_INT

    // =======================================================
    // Permission Groups
    // =======================================================

    val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    /**
     * The login permission: access to the device accounts, where the app keeps the signed-in
     * account.
     */
    val loginPermissions = arrayOf(
        Manifest.permission.GET_ACCOUNTS
    )

    /**
     * Empty below Android 13, where notifications need no runtime grant. Since all over an empty
     * array is true, checks on this group then pass.
     */
    val notificationPermissions: Array<String> =
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        else emptyArray()

    val mediaPermissions: Array<String> =
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU)
            /**
             * From Android 13, media reads use the separate image and video permissions in place
             * of the storage pair. Media location is asked for on both paths.
             */
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            )
        else
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            )

    // =======================================================
    // Public Helpers
    // =======================================================

    fun hasCameraPermission(context: Context): Boolean =
        hasAllPermissions(context, notificationPermissions)

    fun hasNotificationPermission(permissions: PermissionsHelper): Boolean =
        permissions.hasPermissions(notificationPermissions)

    fun hasLoginPermission(permissions: PermissionsHelper): Boolean =
        permissions.hasPermissions(loginPermissions)

    fun hasMediaPermissions(context: Context): Boolean =
        hasAllPermissions(context, mediaPermissions)

    fun hasMediaPermissions(permissions: PermissionsHelper): Boolean =
        permissions.hasPermissions(mediaPermissions)

    /**
     * True only if every listed permission is granted; an empty array yields true.
     */
    fun hasAllPermissions(
        context: Context,
        permissions: Array<out String>
    ): Boolean = permissions.all {
        hasPermission(context, it)
    }

    // =======================================================
    // Utilities
    // =======================================================

    private fun hasPermission(
        context: Context,
        permission: String
    ): Boolean =
        ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Skips onGranted without asking when any media permission is missing; it never prompts.
     */
    suspend fun runIfMediaGranted(
        context: Context,
        onGranted: suspend () -> Unit
    ) {
        if (hasMediaPermissions(context)) onGranted()
    }

    // Requests the notification permissions if they are missing and asking is allowed
    fun requestIfMissing(
        permissions: PermissionsHelper,
        shouldAsk: Boolean,
        onAsked: () -> Unit,
    ) {
        if (!hasNotificationPermission(permissions) and shouldAsk) {
            // Both outcomes call onAsked, so the caller only learns that a prompt ran, not whether
            // it was granted.
            permissions.requestPermissions(
                onDenied = onAsked,
                onGranted = onAsked,
                permissions = notificationPermissions
            )
        }
    }

}
