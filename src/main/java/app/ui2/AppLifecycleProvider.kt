/*
 * Forwards activity resume and destroy events from the Application to listeners held by a single
 * process-wide instance. Nothing reaches a listener until register has been called with the
 * Application. The listener set and the registered flag are guarded by the instance's monitor,
 * which the callback object also locks while it copies the set.
 */
package app.ui2

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppLifecycleProvider private constructor() {
    private class LifecycleCallbacks(private val owner: AppLifecycleProvider) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Iterates a copy taken under the lock, so a listener may add or remove listeners from
            // inside this callback.
            synchronized(owner) { owner.listeners.toList() }.forEach { it.onActivityDestroyed(activity) }
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            // Resume events fan out the same way as destroy events, in the order listeners were
            // first added.
            synchronized(owner) { owner.listeners.toList() }.forEach { it.onActivityResumed(activity) }
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    interface Listener {
        fun onActivityDestroyed(activity: Activity)
        fun onActivityResumed(activity: Activity)
    }
    /**
     * Insertion-ordered set, so adding the same listener twice still notifies it only once.
     */
    private val listeners = linkedSetOf<Listener>()
    private var registered = false

    @Synchronized
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    // Registers the lifecycle callbacks only once per process.
    @Synchronized
    fun register(app: Application) {
        if(registered) return
        registered = true
        app.registerActivityLifecycleCallbacks(LifecycleCallbacks(this))
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates
         * exactly one instance.
         */
        private val lazyInstance = lazy { AppLifecycleProvider() }
        val instance: AppLifecycleProvider by lazyInstance
    }

}
