/*
 * Shows a fixed list of open-source licences as a vertical list of buttons, one per library. Each
 * row is labelled with the licence's name string, and tapping it navigates to the licence detail
 * screen. The string resource ids for the name and legal text go into the navigation arguments
 * under the keys "name" and "licence". The list is static, so the adapter is filled once when the
 * view is created.
 */
package de.obberix.myphotos.feature.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.BaseFragment
import common.R
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolderContext
import de.obberix.myphotos.databinding.FragmentLicenceListBinding
import viewbinding.viewBinding

class LicenceListFragment : BaseFragment(R.layout.list_only) {
    private val binding: FragmentLicenceListBinding by viewBinding(FragmentLicenceListBinding::bind)

    /**
     * Both fields are string resource ids rather than text: name labels the row, and licence is
     * passed on to the detail screen.
     */
    private data class Licence(
        val name: Int,
        val licence: Int,
    )

    /**
     * This order is the display order. Because each name id also serves as the adapter's item id,
     * no two entries may share a name resource.
     */
    private val licences = listOf(
        Licence(
            R.string.app_license_android,
            R.string.app_license_android_legal_text
        ),
        Licence(
            R.string.app_license_arrow,
            R.string.app_license_arrow_legal_text
        ),
        Licence(
            R.string.app_license_bugsnag,
            R.string.app_license_bugsnag_legal_text
        ),
        Licence(
            R.string.app_license_coil,
            R.string.app_license_coil_legal_text
        ),
        Licence(
            R.string.app_license_gson,
            R.string.app_license_gson_legal_text
        ),
        Licence(
            R.string.app_license_jackson_core,
            R.string.app_license_jackson_core_legal_text
        ),
        Licence(
            R.string.app_license_kotlin,
            R.string.app_license_kotlin_legal_text
        ),
        Licence(
            R.string.app_license_timber,
            R.string.app_license_timber_legal_text
        ),
        Licence(
            R.string.app_license_uaepass,
            R.string.app_license_uaepass_legal_text
        ),
        Licence(
            R.string.app_license_ok_http3,
            R.string.app_license_ok_http3_legal_text
        ),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.list_only, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            // Draws a horizontal divider between consecutive rows, matching the vertical
            // LinearLayoutManager set below.
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            layoutManager = LinearLayoutManager(context)
            // Registers a single view type for Licence. Each row inflates item_licence, takes its
            // id from the name resource and is filled in by bindLicenceItem.
            adapter = DefaultAdapter<Licence>().apply {
                // the name resource doubles as the stable item id
                register<Licence>(
                    R.layout.item_licence,
                    { it.name },
                    ::bindLicenceItem,
                )
                submitList(this@LicenceListFragment.licences)
            }
        }
    }

    /**
     * Runs on every bind, including recycled views. The click listener is replaced each time, so a
     * reused button always opens the licence it currently shows. If the item view is not an
     * AppCompatButton, the row is left untouched.
     */
    private fun bindLicenceItem(holder: DefaultViewHolderContext<Licence>) {
        val view = holder.viewHolder.itemView
        if (view is AppCompatButton) {
            view.setOnClickListener { openLicence(holder, it) }
            view.text = view.resources.getString(holder.value.name)
        }
    }

    /**
     * Sends resource ids rather than resolved strings, so the detail screen must resolve them with
     * getString under the same keys.
     */
    private fun openLicence(holder: DefaultViewHolderContext<Licence>, view: View) {
        findNavController().navigate(
            R.id.action_licenceListFragment_to_licenceFragment,
            bundleOf(
                "name" to holder.value.name,
                "licence" to holder.value.licence,
            )
        )
    }
}
