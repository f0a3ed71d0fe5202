/*
 * Bottom sheet that inflates one TextView row per MenuEntry into its root view, in list order.
 * Tapping a row runs the entry's action, and the sheet closes if the action returns true. Entries
 * arrive only through the constructor, while the view model key is kept in arguments. Any
 * progressVisible emission from the chosen MediaCreationViewModel also closes the sheet.
 */
package app.albums.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.media.observe
import app.res.BaseBottomSheetFragment
import app.res.ColorIds
import app.res.DimenIds
import res.LayoutIds
import app.resources2.getColor
import app.resources2.getDimensionPixelSize

class OverflowMenuDialog() :
  BaseBottomSheetFragment(LayoutIds.OVERFLOW_MENU) {

  /**
   * Only the secondary constructor sets this. The no-argument constructor leaves it uninitialised,
   * which is why onViewCreated returns early after recreation.
   */
  private lateinit var menuEntries: List<MenuEntry>

  constructor(menuEntries: List<MenuEntry>) : this() {
    this.menuEntries = menuEntries
  }

  /**
   * With a key, this fetches the activity's MediaCreationViewModel stored under that key, so the
   * caller and the menu share one instance. Without a key, it uses the default instance for the
   * class.
   */
  private val viewModelLazy = lazy {
    requireActivity().run {
      viewModelKey?.let {
        ViewModelProvider(this, viewModelFactory).get(it, MediaCreationViewModel::class.java)
      } ?: ViewModelProvider(this, viewModelFactory).get(MediaCreationViewModel::class)
    }
  }
  private val viewModel: MediaCreationViewModel by viewModelLazy

  companion object {

    /**
     * The key survives recreation through the arguments. The entries do not.
     */
    fun newInstance(menuEntries: List<MenuEntry>, key: String) = OverflowMenuDialog(menuEntries).apply {
      arguments = bundleOf("VIEW_MODEL_KEY" to key)
    }
  }

  private val viewModelKey get() = arguments?.getString("VIEW_MODEL_KEY")

  private fun bindEntry(container: TextView, entry: MenuEntry): TextView = container.apply {
    val iconSize = getDimensionPixelSize(DimenIds.ICON_SIZE)
    // An icon gets iconSize-square bounds and a tint, then sits at the start of the text.
    // setCompoundDrawables draws only with explicit bounds. Without an icon, a start padding is
    // applied instead.
    if (entry.icon != null) {
      val drawable = ResourcesCompat.getDrawable(resources, entry.icon, null)
      drawable?.setBounds(0, 0, iconSize, iconSize)
      drawable?.setTint(getColor(ColorIds.ICON_TINT))
      setCompoundDrawables(drawable, null, null, null)
    } else {
      setPadding(getDimensionPixelSize(DimenIds.TEXT_START_PADDING), paddingTop, paddingLeft, paddingBottom)
    }
    text = requireContext().resources.getString(entry.name)
    // If the action returns false, the sheet stays open.
    setOnClickListener { if (entry.action.invoke()) dismiss() }
    // A hidden entry is GONE, so it takes up no space in the list.
    visibility = if (entry.hide) View.GONE else View.VISIBLE
  }

  fun show(manager: FragmentManager) = show(manager, "OverflowMenuDialog")

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Recreated by the system, the menu has lost its entries, so it closes.
    if (savedInstanceState != null) return dismiss()
    // Rows are added straight into the root view, so the root view must be a ViewGroup.
    if (view !is ViewGroup) throw IllegalArgumentException("OverFlowMenuDialog root view must be a ViewGroup.")
    menuEntries.forEach { menuEntry ->
      view.addView(
        layoutInflater.inflate(LayoutIds.MENU_ITEM, view, false).apply { if (this !is TextView) throw IllegalArgumentException("Layout resource is not of provided view class.") }
          .let { bindEntry(it as TextView, menuEntry) } as View,
      )
    }
    // Any emitted value of progressVisible, true or false, dismisses the sheet.
    observe(viewModel.progressVisible) { dismiss() }
  }
}
