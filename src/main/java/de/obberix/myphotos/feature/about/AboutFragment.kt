/*
 * Shows the about and legal screen as a Compose list inside a view-bound layout, and sends each
 * tapped entry to a navigation destination. onViewCreated builds the items and gives LegalList a
 * callback. Each AboutAction goes through handleAction to openLegal, which picks the destination
 * from the item's type string. The build version entry opens the feature flag screen only after
 * repeated taps, which remainingTaps counts.
 */
package de.obberix.myphotos.feature.about

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import viewbinding.viewBinding
import app.legal.AboutAction
import app.legal.LegalList
import app.res.BaseFragment
import app.res.BooleanConstants
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.theme.AppTheme
import de.obberix.myphotos.databinding.FragmentAboutBinding

class AboutFragment : BaseFragment(ResIdsGroupFour.B) {

    companion object

    private val binding by viewBinding(FragmentAboutBinding::bind)
    /**
     * Handed to the shared view model in onResume, so it is passed again each time the user
     * returns to this screen.
     */
    private val screenState: ScreenState = ScreenState("Overview", "Legal")


    // Taps on the build version entry still needed before the feature flag screen opens.
    private var remainingTaps = 10;


    override fun onResume() {
        super.onResume()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.aboutView.setContent {
            AppTheme {
                val items = buildItems()
                // remember keyed on the fragment keeps one callback instance across
                // recompositions, so LegalList gets the same lambda unless the fragment changes.
                val onAction = remember(this@AboutFragment) { { action: AboutAction -> handleAction(action) } }
                LegalList(items, onAction)
            }
        }
    }

    /**
     * The type strings are the keys that openLegal switches on. The list is rebuilt on each
     * composition, so the feature flag title reads ANALYTICS_ENABLED every time.
     */
    private fun buildItems(): List<Item> {
        return listOf(
            Item(
                type = "feature_flag",
                title = "Build-Version - Analytics enabled: ${BooleanConstants.ANALYTICS_ENABLED}",
                summary = "2.6.1-e53dcd28f (20601005) release"
            ),
            Item(
                type = "open_source",
                title = getString(StringIds.Y3),
                summary = getString(StringIds.Z3)
            ),
            Item(
                type = "terms",
                title = resources.getString(StringIds.a3)
            ),
            Item(
                type = "privacy",
                title = resources.getString(StringIds.Y2)
            ),
            Item(
                type = "imprint",
                title = resources.getString(StringIds.X2)
            ),
        )
    }

    private fun handleAction(action: AboutAction) {
        when (action) {
            is AboutAction.OpenLegal -> openLegal(action.type)
        }
    }

    /**
     * Row model for LegalList. summary is optional and is left null for the terms, privacy and
     * imprint entries.
     */
    data class Item(
        val type: String,
        val title: String,
        val summary: String? = null
    )

    /**
     * Example: starting at 10, the tenth tap brings the counter to 0 and navigates. The counter is
     * then held at 0, so each later tap drops it to -1, navigates again and resets it to 0.
     */
    private fun onFeatureFlagTapped() {
        --remainingTaps
        if (remainingTaps <= 0) {
            findNavController().navigate(ResIdsGroupTwo.u2, bundleOf("LEGAL_TYPE" to "feature_flag"))
            remainingTaps = 0
        }
    }

    /**
     * feature_flag is counted rather than opened directly. open_source goes to its own destination
     * with no arguments. Every other type goes to one shared destination, with the type passed as
     * LEGAL_TYPE.
     */
    private fun openLegal(type: String) {
        if (type == "feature_flag") {
            onFeatureFlagTapped()
        } else if (type == "open_source") {
            findNavController().navigate(ResIdsGroupTwo.d3)
        } else {
            findNavController().navigate(ResIdsGroupTwo.Z2, bundleOf("LEGAL_TYPE" to type))
        }
    }


}
