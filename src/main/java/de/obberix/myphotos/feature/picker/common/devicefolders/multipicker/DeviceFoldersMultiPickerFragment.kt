/*
 * Reuses the local picker and swaps the activity's toolbar icon: the picker icon is set on every
 * resume and the default icon is restored on detach, because the icon view belongs to the activity
 * and outlives this fragment.
 */
package de.obberix.myphotos.feature.picker.common.devicefolders.multipicker

import androidx.appcompat.widget.AppCompatImageView
import app.res.DrawableIds
import app.res.ViewIds
import de.obberix.myphotos.feature.picker.common.local.LocalPickerFragment

class DeviceFoldersMultiPickerFragment : LocalPickerFragment() {

    private fun iconView() = requireActivity().findViewById<AppCompatImageView>(ViewIds.toolbarIcon)

    override fun onDetach() {
        super.onDetach()
        (this).iconView().setImageResource(DrawableIds.defaultIcon)
    }

    override fun onResume() {
        super.onResume()
        (this).iconView().setImageResource(DrawableIds.pickerIcon)
    }

}
