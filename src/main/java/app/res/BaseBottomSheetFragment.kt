package app.res

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.CompositeAnalyticsTracker
import app.analytics.ScreenStateViewModel
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection as SupportInjection
import app.media.isInLandScape
import app.resources2.getDimensionPixelSize
import app.view.getBottomSheetBehavior
import app.view.getParentView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

/**
 * Base class for bottom sheet fragments in the app.
 *
 * This class provides common functionality such as dependency injection,
 * ViewModel initialization, and support for dynamic layout
 */
abstract class BaseBottomSheetFragment(
    private val layoutId: Int /** Layout resource ID for the fragment's view. */
) : BottomSheetDialogFragment(), HasAndroidInjector {

    /** Injected dispatcher for Android child fragment injections. */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /** Factory to supply ViewModel instances. */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Composite tracker for analytics and user action logging. */
    @Inject
    lateinit var tracker: CompositeAnalyticsTracker

    /** Shared [ScreenStateViewModel] scoped to the hosting activity. */
    val sharedViewModel: ScreenStateViewModel by lazy {
        // Scoped to the activity, so every fragment using the same factory gets this same instance
        // and reads the same screen state.
        ViewModelProvider(requireActivity(), viewModelFactory)[ScreenStateViewModel::class]
    }

    /** ProfileViewModel scoped to the hosting activity. */
    private val screenViewModel: ProfileViewModel by lazy {
        // Also activity-scoped, so the flag it reports matches the one seen by BaseFragment on the
        // same activity.
        ViewModelProvider(requireActivity(), viewModelFactory)[ProfileViewModel::class]
    }

    /** Lazy span dimension value for the bottom sheet. */
    private val span: Int by lazy {
        // Resolved on first use, which needs an attached context; only read inside
        // updateSheetLayout, after the view exists.
        getDimensionPixelSize(R.dimen.default_bottomSheet_maxWidthSpan)
    }

    /**
     * Returns the first child fragment of the fragment hosted in the activity's fragment container.
     *
     * @return The first child fragment or `null` if not found.
     */
    fun getFirstChildFragment(): Fragment? {
        // Walks the activity's container fragment to its child manager; any missing link or an
        // empty fragment list yields null instead of throwing.
        return activity?.supportFragmentManager
            ?.findFragmentById(R.id.mainNavHostFragment)
            ?.childFragmentManager
            ?.fragments
            ?.getOrNull(0)
    }

    /**
     * Returns the flag reported by the profile view model.
     *
     * @return `true` if set, otherwise `false`.
     */
    val isScreenFlagSet: Boolean get() = screenViewModel.hasProfile()

    /** Cancels the bottom sheet and notifies the parent. */
    override fun onCancel(dialog: DialogInterface) {
        // The parent is told only when it implements OnCancelListener; any other parent is not
        // told.
        super.onCancel(dialog)

        (parentFragment as? DialogInterface.OnCancelListener)?.onCancel(dialog)
    }

    /** Updates layout on screen configuration changes (e.g., rotation) in landscape mode. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Layout is adjusted only when landscape is reported; a change back to portrait leaves the
        // last applied values in place.
        if (isInLandScape()) {
            updateSheetLayout()
        }
    }

    /** Injects dependencies. */
    override fun onAttach(context: Context) {
        // Injection must run before super.onAttach so injected fields exist before any later
        // callback or child injection uses them.
        SupportInjection.inject(this)
        super.onAttach(context)
    }

    /** Inflates the layout for this bottom sheet. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    /** Applies layout changes if view is created in landscape mode. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same landscape check as in onConfigurationChanged, so a sheet first opened in
        // landscape gets the layout without waiting for a rotation.
        if (isInLandScape()) {
            updateSheetLayout()
        }
    }

    /** Returns the Dagger injector for Android child fragments. */
    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    /**
     * Shows the bottom sheet with the given tag.
     * Falls back to manual transaction if state is invalid.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // super.show throws IllegalStateException when the manager cannot commit, for example
        // after state is saved.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Log.d(
                "BaseBottomSheetDialogFragment",
                "Exception on Fragment transaction: ${e.message}"
            )
            // The fallback builds the add transaction by hand, so the sheet is still added with
            // the same tag instead of being dropped.
            manager.beginTransaction().apply {
                add(this@BaseBottomSheetFragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Adjusts the sheet behavior to the laid-out view height and the span dimension.
     */
    private fun updateSheetLayout() {
        // Deferred to pre-draw so view.height is the laid-out height rather than zero.
        requireView().doOnPreDraw { view ->
            view.getParentView().getBottomSheetBehavior().apply {
                setPeekHeight(view.height)
                setMaxWidth(span)
            }
        }
    }
}
