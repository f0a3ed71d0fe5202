/*
 * Declares the same members and default bodies as FilterItemOwner. Changes go to the FilterState
 * in stateLiveData, then refresh() runs.
 */
package app.filter

import account.model.FilterItem
import account.model.FilterState
import account.model.removeItemFromAll
import account.model.setItemChecked
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface FilterViewModelOwner {
    val stateLiveData: MutableLiveData<FilterState>

    /**
     * Observers read this LiveData view; the default getter returns the stateLiveData object
     * itself.
     */
    val state: LiveData<FilterState>
        get() = stateLiveData

    fun onItemChecked(groupId: String, item: FilterItem, checked: Boolean) {
        stateLiveData.value?.setItemChecked(groupId, item, checked)
        refresh()
    }

    fun onItemRemoved(item: FilterItem) {
        // If stateLiveData holds no value, nothing is removed, but refresh() is still called.
        stateLiveData.value?.removeItemFromAll(item)
        refresh()
    }

    fun refresh()
}
