/*
 * Resolves LocalLifecycleOwner by reflection from the Compose UI platform class. If that class or
 * getter is missing, deprecated or fails, it falls back to a local of its own.
 */
package app.lifecycle2

import androidx.lifecycle.LifecycleOwner
import runtime.ProvidableCompositionLocal
import runtime.staticCompositionLocalOf

object LocalLifecycleOwnerHolder {

    /**
     * Any Throwable, such as a class or method not found, gives null here, so the fallback is
     * used.
     */
    private val found = try {
        val outerClass =
            LifecycleOwner::class.java.classLoader!!.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val m = outerClass.getMethod("getLocalLifecycleOwner")

        // If this method carries a deprecation annotation, fall back.
        if (m.annotations.any { it is Deprecated }) {
            null
        } else {
            @Suppress("UNCHECKED_CAST")
            m.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        }
    } catch (t: Throwable) {
        null
    }

    /**
     * The fallback has no default, so reading it with no provided owner throws.
     */
    val localLifecycleOwner = found ?: staticCompositionLocalOf<LifecycleOwner> {
        error("CompositionLocal LocalLifecycleOwner not present")
    }
}
