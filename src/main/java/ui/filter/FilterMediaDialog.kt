/*
 * Extends the sorting sheet with filter sections. Each FilterState from stateFlow is compared with
 * the last one kept in state. On a change, every previously inflated section is removed, and one
 * section with a label and a chip group is inflated into container y2 for each filter set. Chip
 * toggles keep chips with the same label in sync, log the change and reach subclasses through
 * onItemToggled. The reset control calls clearAction, unchecks the filter chips and rebinds the
 * sorting chips.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterSet
import account.model.FilterState
import account.model.canAddItem
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.core.view.forEachIndexed
import androidx.lifecycle.LiveData
import app.filter.getFilterGroupLabel
import app.filter.getFilterGroupTitle
import app.filter.getFilterItemLabel
import app.media.observe
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.trackAction
import app.ui.binding.FilterBinding
import app.view.findViewOrThrow
import viewbinding.viewBinding
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * Bottom sheet dialog that adds a chip group for every filter set of the
 * observed state below the sorting chips. Subclasses provide the state and
 * the action that clears all filters.
 */
abstract class FilterMediaDialog : SortingDialogBase() {

    /**
     * Used only for the title and subtitle views that make up the reset control.
     */
    private val binding by viewBinding(FilterBinding::bind)

    /**
     * Null until the first emission, so the first state always builds sections.
     */
    private var state: FilterState? = null

    /**
     * Holds only the sections this class inflated, so a new state can remove exactly them and
     * leave the sorting chips in place.
     */
    private val filterSectionViews = mutableListOf<View>()

    abstract val stateFlow: LiveData<FilterState>

    abstract val clearAction: () -> Unit

    private fun addFilterSection(filterSet: FilterSet) {
        // Sets for which canAddItem() returns true get no section.
        if (filterSet.canAddItem()) return

        val root = requireView()
        val container = root.findViewOrThrow<LinearLayout>(ResIdsGroupTwo.y2)
        // The section is inflated with attachToRoot false, so it can be filled before addView
        // appends it after the container's existing children.
        val view = layoutInflater.inflate(ResIdsGroupFour.D0, container, false)

        val labelView = view.findViewById<TextView>(ResIdsGroupTwo.x2)
        labelView.text = filterSet.getFilterGroupLabel(requireContext())
        val chipGroup = view.findViewById<ChipGroup>(ResIdsGroupTwo.w2)
        addChips(chipGroup, filterSet, view)
        container.addView(view)
        filterSectionViews.add(view)
    }

    private fun addChips(chipGroup: ChipGroup, filterSet: FilterSet, view: View) {
        // Items whose value prints as blank are dropped before any chip is built.
        filterSet.items
            .filter { it.value.toString().isNotBlank() }
            .forEach { value ->
                createChip(chipGroup, value, filterSet, view)
            }
    }

    private fun createChip(
        chipGroup: ChipGroup,
        filterItem: FilterItem,
        set: FilterSet,
        view: View
    ) {
        // An item whose label is empty gets no chip at all.
        if (isNonEmpty(filterItem.getFilterItemLabel(chipGroup.context))) {
            val chip = layoutInflater.inflate(
                ResIdsGroupFour.C0,
                chipGroup,
                false
            ) as Chip
            chip.text = filterItem.getFilterItemLabel(chipGroup.context)
            chip.isChecked = set.activeItems.contains(filterItem)

            // hasChipNamed runs before this chip is added, so it only sees earlier chips. A later
            // item with the same label gets a hidden chip that still takes part in checked-state
            // syncing.
            if (hasChipNamed(filterItem.getFilterItemLabel(chipGroup.context), view)) {
                chip.visibility = View.GONE
            }

            chip.setOnCheckedChangeListener { _, isChecked ->
                updateChipSelection(
                    set = set,
                    item = filterItem,
                    isChecked = isChecked,
                    selectedItemName = filterItem.getFilterItemLabel(chipGroup.context),
                    groupChipView = view
                )
            }
            chipGroup.addView(chip)
        }
    }

    private fun updateChipSelection(
        set: FilterSet,
        item: FilterItem,
        isChecked: Boolean,
        selectedItemName: String,
        groupChipView: View
    ) {
        val chipGroup = groupChipView.findViewById<ChipGroup>(
            ResIdsGroupTwo.w2
        )
        // Every chip whose text matches, including hidden duplicates, takes the new state. For
        // example, if items X and Y are both labelled Photos, checking the visible X chip also
        // checks the hidden Y chip.
        chipGroup.forEachIndexed { _, view ->
            val chip = view as Chip

            if (selectedItemName == chip.text.toString()) {
                chip.isChecked = isChecked
            }
        }

        logFilterSelection(set, isChecked)
        onItemToggled(set.id, item, isChecked)
    }

    private fun isNonEmpty(itemName: String): Boolean = itemName.isNotEmpty()

    private fun updateState(newState: FilterState) {
        // Sections of the previous state are removed, then each changed state adds its sections
        // after the sorting chips.
        if (newState != state) {
            // Each section is removed through its own parent, and a view with no ViewGroup parent
            // is skipped.
            filterSectionViews.forEach { (it.parent as? ViewGroup)?.removeView(it) }
            filterSectionViews.clear()
            // Only the value of each entry is used, and sections are appended in the map's
            // iteration order.
            newState.filterSets.forEach { (_, filterSet) ->
                addFilterSection(filterSet)
            }
        }
        state = newState
    }

    private fun clearAllFilters() {
        // clearAction runs before any chip is unchecked. Each chip that goes from checked to
        // unchecked still fires its listener, so it is logged as unselected and reported to
        // onItemToggled with false.
        clearAction()
        val filterItems = requireView().findViewOrThrow<View>(
            ResIdsGroupTwo.y2
        )
        // Unchecks the chips of every group except the sorting group.
        filterItems.allViews.forEach { view ->
            if (view is ViewGroup) {
                if (view.id != ResIdsGroupTwo.u6) {
                    view.children.forEach { childView ->
                        if (childView is CompoundButton) childView.isChecked = false
                    }
                }
            }
        }
        // Reapplies chip visibility and the checked sorting chip from the current sorting and
        // sortAvailability, and attaches the checked-state listener again.
        bindSortChips()
    }

    /**
     * The non-local return inside forEachIndexed stops at the first chip whose text equals
     * chipName. A group with no chips yet yields false.
     */
    private fun hasChipNamed(chipName: String, view: View): Boolean {
        view.findViewById<ChipGroup>(
            ResIdsGroupTwo.w2
        )
            .also { chipGroup ->
                chipGroup.forEachIndexed { _, newView ->
                    if (chipName == (newView as Chip).text.toString()) return true
                }
            }
        return false
    }

    /**
     * Title and subtitle are both shown, and the subtitle acts as the reset control.
     */
    private fun bindResetButton() {
        binding.titleView.visibility = View.VISIBLE
        binding.subtitleView.visibility = View.VISIBLE
        binding.subtitleView.setOnClickListener {
            clearAllFilters()
        }
    }

    private fun logFilterSelection(set: FilterSet, selected: Boolean) {
        // The event name depends on the new checked state, and the property carries the set's
        // group title.
        trackAction(
            if (selected) "Filter Option Selected" else "Filter Option Unselected",
            mapOf("spec.filterCategory" to set.getFilterGroupTitle())
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (parentFragment as? DialogInterface.OnCancelListener)?.onCancel(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission goes through updateState, which rebuilds the sections only when the state
        // differs from the last one.
        observe(stateFlow) {
            updateState(it)
        }
        // The reset control is bound only if stateFlow already holds a value when the view is
        // created. A value that arrives later does not bind it.
        if (stateFlow.value != null) {
            bindResetButton()
        }
    }
}
