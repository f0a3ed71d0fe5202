/*
 * Watches an activity's lifecycle and sends a screen view to the composite tracker whenever the
 * ScreenStateViewModel holds a state that differs from the last one sent. onStart reports a state
 * the view model already holds, and onResume starts observing the LiveData so that later changes
 * are reported. onStop clears the remembered state so the same screen is reported again when the
 * activity returns. Login status is read from the ProfileViewModel each time a view is sent.
 */
package app.analytics

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.media.observe
import app.res.ProfileViewModel

class ActivityScreenTracker(
    private val activity: AppCompatActivity,
    private val factory: ViewModelProvider.Factory,
    private val tracker: CompositeAnalyticsTracker
) : DefaultLifecycleObserver {

    /**
     * Each new state is compared with this value so that a repeated state is not sent twice;
     * onStop puts it back to this blank state.
     */
    private var lastState: ScreenState = ScreenState("", "")

    /**
     * The view model is created on first use, when the activity can supply it, and the lazy has no
     * locking.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            activity,
            factory
        )[ScreenStateViewModel::class]
    }

    private val session by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            activity,
            factory
        )[ProfileViewModel::class]
    }

    private fun getLoggedInStatus(): Boolean {
        return session.hasProfile()
    }

    private fun setCurrentState(newState: ScreenState) {
        trackScreenView(newState, getLoggedInStatus())
    }

    private fun trackScreenView(newState: ScreenState, loggedInStatus: Boolean) {
        // Equal states are dropped; for example, onStart and a first observer callback that
        // deliver the same state send only one view.
        if (newState != lastState) {
            lastState = newState
            tracker.trackScreenView(
                activity,
                newState,
                loggedInStatus
            )
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        val currentState = viewModel.stateLiveData.value
        if (currentState != null) {
            trackScreenView(currentState, getLoggedInStatus())
        }
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        observe(activity, viewModel.stateLiveData) { state ->
            setCurrentState(state)
        }
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        // After this, the first state seen on the next start counts as new even if the screen did
        // not change.
        lastState = ScreenState("", "")
        super.onStop(owner)
    }

    fun getCurrentState(): ScreenState? {
        return viewModel.stateLiveData.value
    }
}
