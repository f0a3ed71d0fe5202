/*
 * Default handlers apply an item change to the FilterState held in stateLiveData, then call
 * refresh(), which implementers supply.
 */
package app.filter

import account.model.FilterItem
import account.model.FilterState
import account.model.removeItemFromAll
import account.model.setItemChecked
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface FilterItemOwner {
    val stateLiveData: MutableLiveData<FilterState>

    val state: LiveData<FilterState>
        get() = stateLiveData

    fun onItemChecked(groupId: String, item: FilterItem, checked: Boolean) {
        // With no value in stateLiveData the change is skipped, yet refresh() still runs.
        stateLiveData.value?.setItemChecked(groupId, item, checked)
        refresh()
    }

    fun onItemRemoved(item: FilterItem) {
        stateLiveData.value?.removeItemFromAll(item)
        refresh()
    }

    fun refresh()
}
