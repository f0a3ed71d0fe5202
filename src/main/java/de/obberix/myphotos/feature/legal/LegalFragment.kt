/*
 * Shows one legal text (imprint, terms or privacy) chosen by a type string. The string comes from
 * the fragment's arguments or, when the fragment is declared in a layout, from its type attribute,
 * which onInflate copies into the arguments. onViewCreated sets the toolbar title, attaches a
 * Compose view that renders the matching field of the view model's legalState, starts error
 * observation and asks the view model to load the text. The same string also picks the analytics
 * label, the title resource and the shared content, so every when-block over it must list the same
 * three values. A share menu item sends the currently held text as plain text.
 */
package de.obberix.myphotos.feature.legal

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.auth.errors.showError as showAppError
import app.media.observe
import app.extensions.startActivitySafely
import app.html.fromHtml2
import app.legal.viewmodel.AcceptDeclarationViewModel
import app.legal.viewmodel.LegalState
import app.legal.viewmodel.LegalTextContent as LegalText
import app.res.BaseFragment
import app.res.R
import app.share.createShareIntent
import app.theme.AppTheme
import javax.inject.Inject

class LegalFragment : BaseFragment(R.layout.fragment_legal), MenuProvider {

    /**
     * Read on first access and cached. A fragment with neither this argument nor the layout
     * attribute throws IllegalArgumentException here.
     */
    private val legalType: String by lazy {
        arguments
            ?.getString("LEGAL_TYPE")
            ?: throw IllegalArgumentException("Requires argument with the key LEGAL_TYPE")
    }

    /**
     * Scoped to this fragment through viewModelFactory; the lazy delegate delays creation until
     * the first access.
     */
    private val viewModel: AcceptDeclarationViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[AcceptDeclarationViewModel::class]
    }

    // ---------------------------------------------------------
    // SCREEN STATE
    // ---------------------------------------------------------

    override fun getScreenState() = ScreenState(
        type = when (legalType) {
            "imprint" -> "Imprint"
            "terms" -> "Terms and Conditions"
            "privacy" -> "Privacy Policy"
            else -> "Warning: No state type present"
        },
        category = "Legal"
    )

    // ---------------------------------------------------------
    // FRAGMENT LIFECYCLE
    // ---------------------------------------------------------
    override fun onInflate(
        context: Context,
        attrs: AttributeSet,
        savedInstanceState: Bundle?
    ) {
        super.onInflate(context, attrs, savedInstanceState)

        // Only the LegalFragment styleable attributes are read from the layout tag, and the
        // TypedArray must be recycled once read, which happens at the end of this method.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.LegalFragment
        )

        // null means the layout tag set no type attribute. In that case any arguments already given
        // are kept.
        val type = typedArray.getString(
            R.styleable.LegalFragment_type
        )

        // Replaces the whole arguments bundle, so any other arguments set before inflation are
        // dropped; legalType later reads this value.
        if (type != null) {
            arguments = bundleOf("LEGAL_TYPE" to type)
        }

        typedArray.recycle()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen reports it again.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    /**
     * setToolbarTitle runs first, so an unknown type throws before any UI or loading is set up.
     * The menu provider is bound to the view lifecycle: its items show only while the fragment is
     * resumed, and it is removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarTitle()
        setupCompose(view)
        observeErrors()
        loadContent()
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Elevation is applied only when the base class returns a view; a null result passes
        // through unchanged.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            ViewCompat.setElevation(it, 10F)
        }
    }

    // ---------------------------------------------------------
    // COMPOSE UI
    // ---------------------------------------------------------

    private fun setupCompose(view: View) {
        val composeView =
            view.findViewById<ComposeView>(R.id.composeView)

        // collectAsState subscribes to legalState while the composition is active, so each new
        // state recomposes RenderContent.
        composeView.setContent {
            val state by viewModel.legalState.collectAsState()
            AppTheme {
                RenderContent(state)
            }
        }
    }

    @Composable
    private fun RenderContent(state: LegalState) {
        // The when has no else branch, so an unknown type renders nothing here.
        when (legalType) {
            "imprint" -> LegalText(state.imprintText, isLoading = state.isLoading)
            "terms" -> LegalText(state.termsAndConditionsText, isLoading = state.isLoading)
            "privacy" -> LegalText(state.privacyPolicyText, isLoading = state.isLoading)
        }
    }

    // ---------------------------------------------------------
    // OBSERVERS
    // ---------------------------------------------------------

    private fun observeErrors() {
        // Only a non-null value from consume() is shown; a null leaves the screen unchanged.
        observe(viewModel.result) {
            it.consume()?.let { error -> showAppError(error) }
        }
    }

    // ---------------------------------------------------------
    // ACTIONS
    // ---------------------------------------------------------

    private fun setToolbarTitle() {
        // getScreenState falls back to a warning label for an unknown type, but this mapping
        // throws.
        val resId = when (legalType) {
            "imprint" -> R.string.legal_imprint
            "terms" -> R.string.legal_terms
            "privacy" -> R.string.legal_privacy
            else -> throw IllegalArgumentException("Type ($legalType) is not defined")
        }

        // The toolbar belongs to the hosting activity, so the activity layout must contain
        // R.id.toolbar.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)
            .setTitle(getString(resId))
    }

    private fun loadContent() {
        // The loaded text arrives through legalState, and errors through result, which
        // observeErrors handles.
        viewModel.loadLegalText(legalType)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // The text is read from the current state at click time, so sharing before loading
        // finishes sends whatever the state holds then. An unknown type yields an empty string.
        val content = when (legalType) {
            "imprint" -> viewModel.legalState.value.imprintText
            "privacy" -> viewModel.legalState.value.privacyPolicyText
            "terms" -> viewModel.legalState.value.termsAndConditionsText
            else -> ""
        }

        return when (menuItem.itemId) {
            R.id.shareMenuItem -> {
                // The subject is the fixed prefix followed by the localized screen name; for an
                // unknown type this throws before any intent is built.
                val title = "SAMPLE APP - " + when (legalType) {
                    "imprint" -> resources.getString(R.string.legal_imprint)
                    "terms" -> resources.getString(R.string.legal_terms)
                    "privacy" -> resources.getString(R.string.legal_privacy)
                    else -> throw IllegalArgumentException("Type ($legalType) is not defined")
                }

                // fromHtml2 turns the stored HTML into styled text, and toString below drops the
                // styling so the share carries plain text.
                val message = content.fromHtml2()

                val intent = createShareIntent(
                    subject = title,
                    message = message.toString()
                )
                // Returning true marks the share item as handled.
                startActivitySafely(requireContext(), intent)
                true
            }

            else -> {
                // Returning false lets other menu providers or the activity handle items this
                // fragment does not own.
                Log.w("LegalFragment", "Unknown menuItem: $menuItem")
                false
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Called by the activity's menu host while this provider is registered; the inflated menu
        // supplies shareMenuItem.
        menuInflater.inflate(R.menu.legal_menu, menu)
    }

    companion object
}
