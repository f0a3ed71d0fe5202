/*
 * Bottom sheet with one switch that turns the rating bar on or off. When the view is created, the
 * switch takes the stored useRatingBar value; each toggle then sends an analytics action and
 * writes the new value to SettingsStore. The sheet is forced fully expanded whenever it is shown,
 * and each resume reports the screen state to the shared view model.
 */
package app.rating

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import app.analytics.ScreenState
import app.analytics.trueFalseString
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.trackAction
import app.settings2.SettingsStore
import app.ui.binding.SwitchRowBinding
import viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class RatingBarOptionsDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_rating_bar_options) {
  private val bindingDelegate = viewBinding(SwitchRowBinding::bind)

  private val binding by bindingDelegate

  private val screenTracking = ScreenState("Rating Setting", "Settings")

  /**
   * requireContext throws if the fragment is not attached, so the first access must happen while
   * attached; onViewCreated is the first reader here.
   */
  private val ratingOptions by lazy {
    createSettingsStore(requireContext())
  }

  private fun createSettingsStore(context: Context): SettingsStore {
    return SettingsStore(context)
  }

  fun showIn(manager: FragmentManager) {
    show(manager, "RatingBarOptionsDialog")
  }

  private fun expandSheet(di: DialogInterface) {
    // The cast throws if the dialog built by the base class is not a BottomSheetDialog.
    val bottomSheet = di as BottomSheetDialog
    val behavior = bottomSheet.behavior
    // Show the sheet fully expanded
    behavior.setState(3)
  }

  override fun onResume() {
    super.onResume()
    sharedViewModel.updateStateIfChanged(screenTracking)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The initial state is set before the listener is attached, so restoring it neither sends
    // tracking nor writes the setting.
    binding.toggleSwitch.isChecked = ratingOptions.useRatingBar
    binding.toggleSwitch.setOnCheckedChangeListener(::onRatingCheckedChanged)
  }

  private fun onRatingCheckedChanged(
    buttonView: CompoundButton,
    isChecked: Boolean
  ) {
    setRatingEnabled(isChecked)
  }

  /**
   * The analytics action is sent before the new value is stored.
   */
  private fun setRatingEnabled(isChecked: Boolean) {
    trackRatingSetting(isChecked)
    ratingOptions.useRatingBar = isChecked
  }

  private fun trackRatingSetting(isChecked: Boolean) {
    trackAction(
      "Rating Setting Changed",
      mapOf(
        "user.ratingSettingValue" to isChecked.trueFalseString()
      )
    )
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // The listener runs every time the dialog is shown, so the sheet is expanded on each show.
    dialog.setOnShowListener {
      expandSheet(it)
    }
    return dialog
  }

  companion object {
    fun create() = RatingBarOptionsDialog()
  }
}
