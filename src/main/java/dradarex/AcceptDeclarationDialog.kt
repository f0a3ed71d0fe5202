/*
 * Shows a bottom sheet in which the user accepts a terms or privacy declaration, with a Compose
 * screen placed inside the inflated layout. The type is passed as a "DECLARATION_TYPE" string
 * argument set by newInstance. It is read lazily, mapped to AcceptDeclarationType and passed with
 * onAction to acceptDeclarationScreen. Closing dismisses the sheet. Accepting calls login on the
 * activity-scoped LoginViewModel and then dismisses. The info action navigates with the type and a
 * locale taken from the view model.
 */
package dradarex

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.login.LoginViewModel
import app.res.BaseBottomSheetFragment
import app.res.R as MyTripR
import app.theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * This is a declaration dialog where users accept or decline the declaration
 */
class AcceptDeclarationDialog : BaseBottomSheetFragment(MyTripR.layout.compose_dialog) {

    /**
     * Companion object for [AcceptDeclarationDialog].
     */
    companion object {

        /**
         * @return new instance of the [AcceptDeclarationDialog]
         */
        fun newInstance(declarationType: String): AcceptDeclarationDialog {
            // The value goes into the fragment arguments rather than a field, so it is kept when
            // the system re-creates the fragment.
            return AcceptDeclarationDialog().apply {
                arguments = bundleOf("DECLARATION_TYPE" to declarationType)
            }
        }

    }

    /**
     * The view model is scoped to requireActivity(), so the dialog shares the LoginViewModel
     * instance used by the activity's other fragments. Lazy resolution avoids touching the
     * activity before the fragment is attached.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LoginViewModel::class)
    }

    /**
     * get declaration type from [AcceptDeclarationDialog.Companion.newInstance]
     */
    private val declarationTypeArg: String? by lazy { findDeclarationTypeArg() } // terms | privacy

    /**
     * @param manager fragment manager
     */
    fun show(manager: FragmentManager) {
        show(manager, "AcceptDeclarationDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCompose(view)
    }

    /**
     * Every path that closes the sheet through dismiss() also clears the login error, including
     * Accept and CloseDialog.
     */
    override fun dismiss() {
        super.dismiss()
        viewModel.resetLoginError()
    }

    private fun findDeclarationTypeArg(): String? {
        return arguments?.getString("DECLARATION_TYPE")
    }

    /**
     * A missing argument or any value other than "terms" or "privacy" yields null. setupCompose
     * then renders an empty theme with no screen.
     */
    private fun findAcceptDeclarationType(): AcceptDeclarationType? {
        return when (declarationTypeArg) {
            "terms" -> AcceptDeclarationType.TERMS
            "privacy" -> AcceptDeclarationType.PRIVACY
            else -> null
        }
    }

    private fun setupCompose(view: View) {
        val type = findAcceptDeclarationType()

        (dialog as BottomSheetDialog?)?.apply {
            // The sheet opens fully expanded, and skipCollapsed makes hiding skip the collapsed
            // state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }

        view.findViewById<ComposeView>(MyTripR.id.compose_dialog).setContent {
            AppTheme {
                // The type is resolved once, when the view is created, and captured by the content
                // lambda.
                type?.let { acceptDeclarationScreen(type, ::onAction) }
            }
        }
    }

    private fun onAction(action: AcceptDeclarationAction) {
        when (action) {
            AcceptDeclarationAction.CloseDialog -> dismiss()
            AcceptDeclarationAction.Accept -> onAcceptAction()
            AcceptDeclarationAction.OpenInfoScreen -> onOpenInfoScreenAction()
        }
    }

    /**
     * Terms use serverLocale and privacy uses clientLocale. Any other value sends a null locale,
     * while the raw type string is forwarded unchanged.
     */
    private fun onOpenInfoScreenAction() {
        val locale = when (declarationTypeArg) {
            "terms" -> viewModel.serverLocale
            "privacy" -> viewModel.clientLocale
            else -> null
        }
        findNavController().navigate(
            resId = MyTripR.id.dradaRexInfoFragment,
            args = bundleOf(
                "DECLARATION_TYPE" to declarationTypeArg,
                "DECLARATION_LOCALE" to locale
            )
        )
    }

    private fun onAcceptAction() {
        // login is called with accepted parameter to accept the declaration
        viewModel.login(withVersion = true)
        // Login is started before dismiss, so the resetLoginError inside dismiss() runs after the
        // login call has been issued.
        dismiss()
    }

}
