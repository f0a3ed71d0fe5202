/*
 * Returns 0 below API 30; from API 30 it asks SdkExtensions, through a nested object, for one
 * fixed extension's version.
 */
package app.sdk

import android.annotation.TargetApi
import android.os.Build
import android.os.ext.SdkExtensions

object SdkExtensionInfo {

    @TargetApi(30)
    fun getSdkExtensionVersion(): Int  =
        if(Build.VERSION.SDK_INT >= 30) {
            // Reached only after the API 30 check passes.
            ExtensionVersion.extensionVersion()
        } else 0

    @TargetApi(30)
    private object ExtensionVersion {
        // Version of the SDK extension with id 1000000
        fun extensionVersion(): Int = SdkExtensions.getExtensionVersion(1000000)
    }

}
