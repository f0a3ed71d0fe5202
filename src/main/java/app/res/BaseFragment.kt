package app.res

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.CompositeAnalyticsTracker
import app.analytics.ScreenState
import app.analytics.ScreenStateProvider
import app.analytics.ScreenStateViewModel
import dagger.android.support.DaggerFragment
import app.lightbox.MediaActionListener
import app.media.mainActivity
import permissions.PermissionsHelper
import app.screen.ScreenComponent
import javax.inject.Inject

/**
 * Base fragment for state-conditional navigation and UI behavior.
 *
 * This class provides common infrastructure for:
 * - Dependency injection via Dagger
 * - ViewModel access using the shared [ScreenStateViewModel] and specific ViewModels
 * - Support for post-sign-in deferred actions
 * - Toolbar accessor
 *
 */
abstract class BaseFragment(
    protected val layoutId: Int
) : DaggerFragment(), ScreenComponent, MediaActionListener, ScreenStateProvider {

    /** Action deferred until the user has signed in; cleared once handled. */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Assigned in onCreate; reading it earlier throws because lateinit is not yet set.
     */
    lateinit var permissions: PermissionsHelper

    /** Provides ViewModel injection. */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Composite tracker for analytics and user action logging. */
    @Inject lateinit var tracker: CompositeAnalyticsTracker

    /** Shared [ScreenStateViewModel] scoped to the hosting activity. */
    protected val sharedViewModel: ScreenStateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE assumes access only from the main thread.
        ViewModelProvider(requireActivity(), viewModelFactory)[ScreenStateViewModel::class]
    }

    /** ProfileViewModel scoped to the hosting activity. */
    protected val screenViewModel: ProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[ProfileViewModel::class]
    }

    private fun runPendingAction() {
        // Runs at most once: the action is cleared whether or not sign-in succeeded, so a
        // cancelled sign-in drops it.
        pendingAction?.let { action ->
            mainActivity()?.refreshHome()
            // The action runs only if the user is signed in on return.
            if (mainActivity()?.isTransferStatePresent() == true) {
                action()
            }
            pendingAction = null
        }
    }

    /**
     * Runs [action] right away when signed in; otherwise opens sign-in
     * and defers the action until this fragment resumes.
     */
    fun runWhenReady(action: () -> Unit) {
        val activity = mainActivity()
        // With no main activity the action runs at once, with no sign-in gate.
        if (activity == null || activity.isTransferStatePresent()) {
            action()
        } else {
            activity.finishActionMode()
            // Stored before navigating so that onResume after sign-in finds it.
            pendingAction = action
            findNavController().navigate(R.id.action_global_signInFragment)
            activity.hideLightboxOverlay()
        }
    }

    /**
     * Creates the permissions helper used by this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, after super.onCreate, so the helper is bound to a fragment that is already
        // created.
        permissions = PermissionsHelper(this)
    }

    /**
     * Inflates the fragment layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId, container, false)

    /**
     * Resumes any deferred actions.
     */
    override fun onResume() {
        super.onResume()

        // Checked on every resume; a no-op when nothing is pending.
        runPendingAction()
    }

    /**
     * Returns the current [ScreenState] from the shared view model.
     */
    override fun getScreenState(): ScreenState = sharedViewModel.currentState

    /**
     * Provides access to the current [androidx.appcompat.widget.Toolbar].
     */
    val toolbar: Toolbar? get() = activity?.findViewById(R.id.toolbar)

    /**
     * Returns the flag reported by the profile view model.
     */
    val isScreenFlagSet: Boolean get() = screenViewModel.hasProfile()

}
