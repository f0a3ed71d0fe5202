package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import de.obberix.myphotos.util.viewbinding.FragmentAutoClearedValueBinding

/**
 * Binds the fragment's view with [binder] on first access and clears the binding when the view is
 * destroyed.
 */
fun <T : ViewBinding> Fragment.viewBinding(binder: (View) -> T): FragmentAutoClearedValueBinding<T> =
    FragmentAutoClearedValueBinding(binder)
