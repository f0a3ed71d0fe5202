package app.filter

import account.model.FilterItem
import android.view.LayoutInflater
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.recycler.DefaultViewHolderContext
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo

fun DefaultViewHolderContext<FilterBar>.bindChips(
    detailViewModel: FilterViewModelOwner? = null,
    overviewViewModel: FilterItemOwner? = null,
    isOverview: Boolean = false,
) {
    val chipGroup = findView<ChipGroup>(ResIdsGroupTwo.filter_chip_group)
    // Chips are rebuilt from scratch on every bind, so views from a previous value never linger.
    chipGroup.removeAllViews()
    var onlineCount = 0
    var desktopCount = 0
    var iosCount = 0
    var webApplicationCount = 0
    var androidCount = 0
    for (filterItem in value.activeFilterItems) {
        if (filterItem.setId == "clients") {
            // Matching compares localized label text, so a label not listed here is never counted
            // and always gets a chip.
            val clientCount = when (filterItem.getFilterItemLabel(viewHolder.itemView.context)) {
                "Online" -> ++onlineCount
                "Desktop" -> ++desktopCount
                "iOS" -> ++iosCount
                "Web-Applikation" -> ++webApplicationCount
                "Android" -> ++androidCount
                else -> 0
            }
            // Checked after the counter for this item was bumped, so the first item per client
            // label still gets a chip and later ones are skipped. Only the counter for this
            // item's own label is checked.
            if (clientCount > 1) {
                // Only add one chip per client name
                continue
            }
        }
        val chip = LayoutInflater.from(chipGroup.context).inflate(ResIdsGroupFour.filter_chip, chipGroup, false) as Chip

        chip.text = filterItem.getFilterItemLabel(viewHolder.itemView.context)
        chip.setOnCloseIconClickListener {
            // Only one owner is notified; if the matching owner is null the close icon does
            // nothing.
            if (isOverview) {
                overviewViewModel?.onItemRemoved(filterItem)
            } else {
                detailViewModel?.onItemRemoved(filterItem)
            }
        }
        chipGroup.addView(chip)
    }
}
