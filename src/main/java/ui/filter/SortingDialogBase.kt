/*
 * Base bottom sheet, inflated from layout l, that owns the sorting chip group u6. bindSortChips
 * shows only the chips that sortAvailability allows and checks the chip matching sorting. It then
 * maps later checked-state changes back to a SortMode, logging each before passing it to
 * onSortingChanged. onViewCreated runs this bind. Subclasses supply sorting, availability and the
 * change handler, and may override onItemToggled.
 */
package ui.filter

import account.model.FilterItem
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.trackAction
import app.sort.SortMode
import app.sort.SortableState
import app.sort.label
import app.view.findViewOrThrow
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * Bottom sheet that shows the available sorting chips and reports
 * sorting changes to subclasses.
 */
abstract class SortingDialogBase : BaseBottomSheetFragment(ResIdsGroupFour.l) {

    /**
     * Read on every bind to pick which chip starts checked.
     */
    abstract val sorting: SortMode

    /**
     * Flags read on every bind; a false flag makes its chip GONE.
     */
    abstract val sortAvailability: SortableState

    /**
     * Called when the user toggles a filter item.
     */
    open fun onItemToggled(setId: String, item: FilterItem, isChecked: Boolean) {}

    /**
     * Receives each mode mapped from a checked chip id, after it has been logged.
     */
    abstract fun onSortingChanged(sorting: SortMode)

    fun bindSortChips() {
        val root = requireView()
        val rootView = root.findViewOrThrow<ChipGroup>(ResIdsGroupTwo.u6)
        val newestChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.v6)
        // Each of the nine chips is shown or hidden by its own flag. A hidden chip stays in the
        // group, so the when below can still check it.
        newestChip.visibility =
            if (sortAvailability.showNewest) View.VISIBLE else View.GONE
        val oldestChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.w6)
        oldestChip.visibility = if (sortAvailability.showOldest) View.VISIBLE else View.GONE
        val aToZChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.p6)
        aToZChip.visibility = if (sortAvailability.showAToZ) View.VISIBLE else View.GONE
        val zToAChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.y6)
        zToAChip.visibility = if (sortAvailability.showZToA) View.VISIBLE else View.GONE
        val itemCountChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.s6)
        itemCountChip.visibility = if (sortAvailability.showCount) View.VISIBLE else View.GONE
        val uploadedChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.x6)
        uploadedChip.visibility = if (sortAvailability.showUploaded) View.VISIBLE else View.GONE
        val createdChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.t6)
        createdChip.visibility = if (sortAvailability.showCreated) View.VISIBLE else View.GONE
        val lastAddedChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.q6)
        lastAddedChip.visibility = if (sortAvailability.showAdded) View.VISIBLE else View.GONE
        val changedChip = rootView.findViewOrThrow<Chip>(ResIdsGroupTwo.r6)
        changedChip.visibility = if (sortAvailability.showChanged) View.VISIBLE else View.GONE

        // The when covers each SortMode value with its own chip. For example, LAST_ADDED checks
        // chip q6 even if showAdded is false.
        when (sorting) {
            SortMode.NEWEST -> rootView.check(newestChip.id)
            SortMode.OLDEST -> rootView.check(oldestChip.id)
            SortMode.A_TO_Z -> rootView.check(aToZChip.id)
            SortMode.Z_TO_A -> rootView.check(zToAChip.id)
            SortMode.ELEMENT_COUNT -> rootView.check(itemCountChip.id)
            SortMode.LAST_UPLOADED -> rootView.check(uploadedChip.id)
            SortMode.LAST_CREATED -> rootView.check(createdChip.id)
            SortMode.LAST_ADDED -> rootView.check(lastAddedChip.id)
            SortMode.LAST_CHANGED -> rootView.check(changedChip.id)
        }

        rootView.invalidate()
        // The listener is attached only after check(), so on the first bind the initial selection
        // is not reported as a change.
        rootView.setOnCheckedStateChangeListener { _, checkedIds ->
            checkedIds.forEach { checkedId ->
                val sortMode = when (checkedId) {
                    // Ids that match none of the nine chips fall back to NEWEST. An empty
                    // checkedIds list reports nothing.
                    newestChip.id -> SortMode.NEWEST
                    oldestChip.id -> SortMode.OLDEST
                    aToZChip.id -> SortMode.A_TO_Z
                    zToAChip.id -> SortMode.Z_TO_A
                    itemCountChip.id -> SortMode.ELEMENT_COUNT
                    uploadedChip.id -> SortMode.LAST_UPLOADED
                    createdChip.id -> SortMode.LAST_CREATED
                    lastAddedChip.id -> SortMode.LAST_ADDED
                    changedChip.id -> SortMode.LAST_CHANGED
                    else -> SortMode.NEWEST
                }
                // Each checked id is logged first, then passed to the subclass.
                logSortingChanged(sortMode)
                onSortingChanged(sortMode)
            }
        }
    }

    private fun logSortingChanged(newSorting: SortMode) {
        // The property spec.sortingOption carries the mode's label().
        trackAction(
            "Sorting Option Updated",
            mapOf("spec.sortingOption" to newSorting.label())
        )
    }

    /**
     * The cancel is forwarded only when the parent fragment implements
     * DialogInterface.OnCancelListener; otherwise only the default handling runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (parentFragment as? DialogInterface.OnCancelListener)?.onCancel(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view gets its chips and listener bound
        // again.
        bindSortChips()
    }
}
