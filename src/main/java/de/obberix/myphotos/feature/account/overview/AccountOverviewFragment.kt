/*
 * Shows the account menu. Each entry view navigates to its own account destination, and the logout
 * entry opens the logout sheet in this fragment's child fragment manager. Each resume reports this
 * screen's state to the shared view model.
 */
package de.obberix.myphotos.feature.account.overview

import android.os.Bundle
import android.view.View
import account.LogoutDialogFragment
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.res.BaseFragment
import de.obberix.myphotos.R

/**
 * The account overview that the drawer header opens (deep link http://app.example/account): one
 * entry for each account screen.
 */
class AccountOverviewFragment : BaseFragment(R.layout.fragment_account_overview) {

    private val screenState = ScreenState("Account Overview", "My Account")

    override fun onResume() {
        super.onResume()
        // Reported on each resume rather than once, so returning from an account sub-screen that
        // reported its own state makes this screen current again.
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Maps each entry's view id to a navigation destination id. A new entry needs both ids
        // here, and its view id must exist in the layout, or findViewById returns null and the
        // listener call fails.
        mapOf(
            R.id.accountNameEntry to R.id.accountNameFragment,
            R.id.accountMailEntry to R.id.accountMailFragment,
            R.id.accountPasswordEntry to R.id.accountPasswordFragment,
            R.id.accountPictureEntry to R.id.accountProfilePictureFragment,
            R.id.accountRecognitionEntry to R.id.recognitionOptionsDestination,
            R.id.accountStorageEntry to R.id.accountStorageFragment,
            R.id.accountTrashBinEntry to R.id.accountTrashBinFragment,
            R.id.accountSharingEntry to R.id.accountSharingFragment,
            R.id.accountDeleteEntry to R.id.deleteAccountFragment,
        ).forEach { (entry, destination) ->
            view.findViewById<View>(entry).setOnClickListener { findNavController().navigate(destination) }
        }
        // The logout sheet tracks itself as this overview's ("Overview", "My Account").
        view.findViewById<View>(R.id.accountLogoutEntry).setOnClickListener {
            LogoutDialogFragment().showLogoutDialog(childFragmentManager)
        }
    }
}
