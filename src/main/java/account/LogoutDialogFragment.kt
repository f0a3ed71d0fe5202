/*
 * Shows a bottom sheet built from the dialog_logout layout and opened through showLogoutDialog.
 * When its logout button is clicked, it records an analytics event for the "My Account" overview
 * screen, asks the activity-scoped profile view model to log out from the server, and then
 * dismisses itself.
 */
package account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.analytics.trackEvent
import app.res.BaseBottomSheetFragment
import app.res.ProfileViewModel
import app.res.R

// Bottom sheet offering the logout action.
class LogoutDialogFragment : BaseBottomSheetFragment(
    R.layout.dialog_logout
) {

    private val screenEvent =
        ScreenState("Overview", "My Account")

    /**
     * The view model is resolved on first use, at the first click, because requireActivity throws
     * while the fragment is unattached. Scoping it to the activity shares one instance with other
     * users of that activity and factory.
     */
    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity, viewModelFactory)
            .get(ProfileViewModel::class)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view, savedInstanceState)
        // The click listener is attached only after the base class has handled the created view.
        bindLogoutButton(view)
    }

    fun showLogoutDialog(manager: FragmentManager) {
        // The manager registers the sheet under this tag, so it can be looked up by it later.
        show(manager, "LogoutDialog")
    }

    /**
     * Logs out when the logout button is clicked.
     */
    private fun bindLogoutButton(view: View) {
        view.findViewById<TextView>(R.id.logout_button).apply {
            setOnClickListener {
                logout()
            }
        }
    }

    private fun logout() {
        // The event is tracked before the logout call, so it is recorded even if that call throws.
        trackEvent("Logout Tapped", screenEvent)
        viewModel.logoutFromServer()

        dismiss()
    }


    companion object
}
