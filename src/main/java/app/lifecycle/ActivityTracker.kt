/*
 * Keeps weak references to the application, its context and the last resumed activity, and a
 * foreground/background state. It gets these by registering itself for the application's
 * activity-lifecycle and component callbacks. init must run first: it stores the application,
 * registers both callback sets and fetches the connectivity service. After that, a resume marks
 * the state foreground, calls the resumed listener and then records the activity. A memory trim at
 * UI_HIDDEN level or above marks the state background. Queued state listeners hear only real
 * transitions, never a repeat of the current state.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import app.context.AppContextProvider
import app.context.ForegroundState
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

object ActivityTracker : AppContextProvider, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    @Volatile
    private var applicationRef: WeakReference<Application>? = null

    override val application: Application?
        get() = applicationRef?.get()

    @Volatile
    private var currentActivityRef: WeakReference<Activity>? = null    // set by setCurrentActivity()

    override val currentActivity: Activity?
        get() = currentActivityRef?.get()

    override var connectivityManager: ConnectivityManager? = null
        private set    // initialized in init

    @Volatile
    override var state = ForegroundState.UNKNOWN
        private set

    @Volatile
    private var appContextRef: WeakReference<Context>? = null

    private var resumedListener: ActivityConsumer<Activity>? = null
    private var stateListeners = ConcurrentLinkedQueue<StateListener>()

    override fun getAppContext(): Context? = appContextRef?.get()

    override fun init(application: Application) {
        // This only returns early while the earlier Application is still reachable, so repeated
        // calls don't register the callbacks twice.
        if (this.applicationRef?.get() != null) return
        this.applicationRef = WeakReference(application)
        setAppContext(application)
        registerCallbacks(application)
        // as? gives null instead of throwing if the service is not a ConnectivityManager.
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)
    }

    fun setAppContext(appContext: Context?) {
        // Stores the application context derived from the argument, so passing an Activity records
        // the application-wide context. A null argument leaves the previous reference unchanged.
        appContext?.applicationContext?.let { appContextRef = WeakReference(it) }
    }

    fun setResumedListener(resumedListener: ActivityConsumer<Activity>) {
        this.resumedListener = resumedListener
    }

    fun setCurrentActivity(activity: Activity?) {
        currentActivityRef = activity?.let { WeakReference(it) }
    }

    private fun updateState(newState: ForegroundState) {
        // Repeated resumes while already foreground skip notification, so listeners fire once per
        // transition.
        if (state == newState) return
        state = newState
        notifyStateListeners()
    }

    private fun notifyStateListeners() {
        for (listener in stateListeners) {
            // An UNKNOWN state notifies no listener.
            if (state == ForegroundState.FOREGROUND) listener.onForeground()
            else if (state == ForegroundState.BACKGROUND) listener.onBackground()
        }
    }

    /*
     * ActivityLifecycleCallbacks
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        updateState(ForegroundState.FOREGROUND)
        // The listener runs before the activity is recorded, so during accept currentActivity
        // still returns the previously resumed activity, or null.
        resumedListener?.accept(activity)
        setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /*
     * ComponentCallbacks2
     */
    override fun onConfigurationChanged(paramConfiguration: Configuration) {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {
        // Levels from TRIM_MEMORY_UI_HIDDEN upward count as leaving the foreground. The lower
        // TRIM_MEMORY_RUNNING_* levels leave the state unchanged.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) updateState(ForegroundState.BACKGROUND)
    }
}
