/*
 * Bottom sheet that edits SearchViewModel's search text and date range, seeded from that view
 * model's current album. onViewCreated fills the fields and wires listeners, so typing updates the
 * search text as it changes. The date field opens a Material range picker, and a chosen range is
 * pushed back and redisplayed. Confirming runs the search, dismisses the sheet and asks
 * AlbumsViewModel to refresh.
 */
package valretor

import account.model.Album
import account.model.dateRange
import albums.overview.AlbumsViewModel
import albums.overview.SearchViewModel
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.date.formatRangeWithDefaults
import textinput.onTextChanged
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import theme.AttrIds
import app.ui.binding.DialogEditEventBinding
import viewbinding.viewBinding
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

class EditEventDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_edit_event) {

    /**
     * Assigned once in onViewCreated and not updated on selection, so the picker always reopens on
     * the album's original range.
     */
    private lateinit var currentDateRange: Pair<Long?, Long?>
    private val binding by viewBinding(DialogEditEventBinding::bind)

    /**
     * Activity-scoped, so the instance is shared with the activity's other fragments; it is lazy
     * because requireActivity fails before attachment.
     */
    val albumViewModel: SearchViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SearchViewModel::class)
    }
    private val eventViewModel: AlbumsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumsViewModel::class)
    }

    fun show(manager: FragmentManager) {
        show(manager, "EventRenameDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        super.onViewCreated(view, savedInstanceState)
        // Without an album or range the fields stay unwired, so the date field never opens a
        // picker that would read currentDateRange uninitialised.
        val album = albumViewModel.album.value ?: return
        val range = album.dateRange ?: return
        albumViewModel.updateSearchRange(range)
        currentDateRange = range.toPair()
        binding.emailInput.text = formatRangeWithDefaults(range, requireContext())
        binding.emailInput.setOnClickListener(::onDatePickerClick)
        binding.errorText.text = getString(StringIds.edit_event_title)
        // Registered before setText, so a text-change callback for the initial name also reaches
        // updateSearchText.
        binding.nameEditText.onTextChanged(albumViewModel::updateSearchText)
        binding.nameEditText.setText(album.name)
        binding.submitButton.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View) = confirmRename()

    /**
     * Both view models are activity-scoped, so the refresh posted after dismiss still lands.
     */
    private fun confirmRename() {
        albumViewModel.search()
        dismiss()
        eventViewModel.postNeedRefresh(true)
    }

    private fun onDatePickerClick(view: View) = showDateRangePicker()

    @SuppressLint("PrivateResource")
    private fun showDateRangePicker() {
        val theme = requireContext().resolveThemeAttribute(AttrIds.datePickerTheme)
        // With no end date there is no calendar bound, so no picker is shown.
        val maxDate = currentDateRange.second ?: return
        val dateValidator = CalendarConstraints.Builder().setEnd(maxDate).build()
        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setSelection(currentDateRange)
            .setTheme(theme)
            .setTitleText(StringIds.edit_event_title)
            .setCalendarConstraints(dateValidator)
            .build()
        picker.show(parentFragmentManager, picker.toString())
        picker.addOnPositiveButtonClickListener(::onDateRangeSelected)
    }

    private fun onDateRangeSelected(selection: Pair<Long?, Long?>?) {
        // A pair with a null end becomes an empty range, which is still sent and formatted.
        val range = selection!!.toRange()
        albumViewModel.updateSearchRange(range)
        binding.emailInput.text = formatRangeWithDefaults(range, requireContext())
    }

    /**
     * Follows references (the true flag); an unresolved attribute throws IllegalArgumentException
     * naming the resource.
     */
    private fun Context.resolveThemeAttribute(attributeResId: Int): Int {
        val value = TypedValue()
        require(theme.resolveAttribute(attributeResId, value, true)) { resources.getResourceName(attributeResId) }
        return value.data
    }

    companion object {
        fun newInstance(album: Album) = EditEventDialog().apply {
            arguments = bundleOf("ALBUM_ID" to album.id)
        }
    }
}
