/*
 * Shows a single licence text, taking the text's string resource id and the title's string
 * resource id from the fragment arguments. onCreateView inflates the layout, and the view binding
 * reads from it. onViewCreated then sets the action bar title from the name resource and fills the
 * text view from the licence resource.
 */
package de.obberix.myphotos.feature.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import de.obberix.myphotos.databinding.FragmentLicenceDetailBinding
import viewbinding.viewBinding

class LicenceDetailFragment : BaseFragment(ResIdsGroupFour.U) {

    private val binding by viewBinding(FragmentLicenceDetailBinding::bind)

    /**
     * Read lazily on first use in onViewCreated, then cached for the fragment's lifetime.
     */
    private val licenceRes: Int by lazy { readLicenceArg() }
    private val nameRes: Int by lazy { readNameArg() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResIdsGroupFour.U, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.title = resources.getString(nameRes)
        }

        binding.textView.text = resources.getString(licenceRes)
    }

    private fun readLicenceArg(): Int {
        // Bundle.getInt returns a non-null Int, so the exception is thrown only when the fragment
        // has no arguments bundle at all.
        return arguments?.getInt("licence")
            ?: throw IllegalStateException("Missing argument 'licence'")
    }

    private fun readNameArg(): Int {
        return arguments?.getInt("name")
            ?: throw IllegalStateException("Missing argument 'name'")
    }
}
