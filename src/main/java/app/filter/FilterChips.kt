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
            when (filterItem.getFilterItemLabel(viewHolder.itemView.context)) {
                "Online" -> onlineCount += 1
                "Desktop" -> desktopCount += 1
                "iOS" -> iosCount += 1
                "Web-Applikation" -> webApplicationCount += 1
                "Android" -> androidCount += 1
            }
            // Checked after the counter for this item was bumped, so the first item per client
            // label still gets a chip and later ones are skipped. A counter that is already above
            // one also skips any later client item, even one with a different label.
            if (onlineCount > 1 || desktopCount > 1 || iosCount > 1 || webApplicationCount > 1 || androidCount > 1) {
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
