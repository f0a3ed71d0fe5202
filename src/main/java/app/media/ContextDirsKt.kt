/*
 * Builds File paths for named subfolders under the app cache directory and checks whether the app
 * is debuggable. None of these functions creates a directory.
 */
package app.media

import android.content.Context
import android.content.pm.ApplicationInfo
import java.io.File

fun Context.getWidgetCacheDir(): File = File("$cacheDir/widget/")

fun Context.getProfileCacheDir(): File = File("$cacheDir/profile/")

fun Context.getImagesCacheDir(): File = File("${this.cacheDir}/images/")

fun Context.getTakePhotoCacheDir(): File = File("${this.cacheDir}/takephoto/")

/**
 * Returns true when the FLAG_DEBUGGABLE bit is set in the application flags.
 */
@Suppress("BooleanMethodIsAlwaysInverted")
fun Context.isDebug() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
