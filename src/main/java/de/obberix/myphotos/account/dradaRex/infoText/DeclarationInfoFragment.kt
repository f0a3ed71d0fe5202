/*
 * Shows a declaration's info text in a bottom sheet. When the view is created, it fills the
 * Compose view with a themed screen bound to the view model's info state. It then asks that view
 * model to load the text for the type and locale taken from the fragment arguments.
 */
package de.obberix.myphotos.account.dradaRex.infoText

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.View
import media.LocaleHelper
import app.res.BaseBottomSheetFragment
import res.R
import app.theme.AppTheme
import declaration.info.DeclarationInfoScreen
import declaration.info.DeclarationInfoViewModel

class DeclarationInfoFragment : BaseBottomSheetFragment(R.layout.fragment_declaration_info) {

    /**
     * Read once, on first use. It throws if the arguments lack this key, so the fragment must be
     * created with both keys set.
     */
    private val declarationType: String by lazy {
        arguments?.getString("DECLARATION_TYPE")
            ?: throw IllegalArgumentException("Requires argument with the key DECLARATION_TYPE")
    }
    private val declarationLocale: String by lazy {
        arguments?.getString("DECLARATION_LOCALE")
            ?: throw IllegalArgumentException("Requires argument with the key DECLARATION_LOCALE")
    }

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and state,
     * and that state outlives this sheet being recreated.
     */
    val viewModel: DeclarationInfoViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[
                DeclarationInfoViewModel::class
        ]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCompose(view)
        loadDeclarationText()
    }

    private fun setupCompose(view: View) {
        (view.findViewById(R.id.compose_view) as ComposeView).setContent {
            AppTheme {
                DeclarationInfoScreen(
                    viewModel.getInfoState(),
                    declarationType
                )
            }
        }
    }

    private fun loadDeclarationText() {
        val locale = LocaleHelper.toLocale(declarationLocale)
        viewModel.loadDeclarationText(declarationType, locale)
    }
}
