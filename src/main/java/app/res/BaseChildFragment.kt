package app.res

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection as SupportInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

/** A [DialogFragment] that integrates Dagger for dependency injection
 * of child fragments.
 */
abstract class BaseChildFragment : DialogFragment(), HasAndroidInjector {

    /** Injected Dagger [DispatchingAndroidInjector] for child fragments. */
    @Inject lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    /** ViewModel factory (typically injected by Dagger). */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Returns the first child fragment of a known host container.
     *
     * Looks up the activity's nav host [R.id.mainNavHostFragment] within the
     * supportFragmentManager of the activity that hosts this fragment,
     * then fetches the first child fragment from that container's child fragment manager
     *
     * @return The first nested child [Fragment] if found, or `null` otherwise.
     */
    fun findChildFragment(): Fragment? {
        // Any null step in the chain, or a container with no child fragments, returns null.
        return activity?.supportFragmentManager
            ?.findFragmentById(R.id.mainNavHostFragment)
            ?.childFragmentManager
            ?.fragments
            ?.getOrNull(0)
    }

    /** Returns the Dagger injector for child fragments to perform field injection. */
    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    /**
     * Called before [onCreateView]. Performs Dagger field injection
     * so that dependencies are ready prior to view creation.
     */
    override fun onAttach(context: Context) {
        // Injecting before super.onAttach makes the injected fields ready before onCreate and any
        // child fragment asks this fragment for its injector.
        SupportInjection.inject(this)
        super.onAttach(context)
    }
}
