/*
 * Drives a support ActionMode from the selection state. setActive starts or finishes the mode,
 * onSelectionChanged fills or empties its menu, and setTitle passes the title along. The callback
 * built in startActionMode sets up the menu and title when the mode is created. Destroying the
 * mode clears the tracker's selection and then runs onActionModeDestroyed. The actionMode field
 * holds the one live mode, or null when none is showing.
 */
package selection

import android.annotation.SuppressLint
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.iterator
import androidx.fragment.app.Fragment
import app.res.ColorIds

/**
 * Hallinnoi valintatilan toimintopalkkia (ActionMode) ja sen valikkoa.
 */
class SelectionActionModeController(
    private val fragment: Fragment,
    private val selectionViewModel: SelectionTracker<Any>,
        private var menuRes: Int,
        private val onActionModeDestroyed: (() -> Unit)? = null,
        private val onActionItemClicked: ((MenuItem) -> Boolean)? = null
) {
    /**
     * startActionMode returns early while this is set, and finishActionMode sets it back to null.
     */
    private var actionMode: ActionMode? = null

    companion object {

        private val ICON_TINT_COLOR = ColorIds.ICON_TINT_COLOR
    }

    fun onSelectionChanged(selectionTracker: SelectionTracker<Any>) {
        // Changes that arrive while no mode is showing are ignored; onCreateActionMode builds the
        // menu from the tracker when a mode starts.
        actionMode?.let { updateMenu(selectionTracker, it) } ?: return
    }

    fun setMenuRes(menuRes: Int) {
        // menuRes is read only when inflating, so a new value shows the next time the menu is
        // inflated from empty.
        this.menuRes = menuRes
    }

    fun setTitle(title: String) {
        actionMode?.title = title
    }

    fun setActive(active: Boolean) {
        if (active) startActionMode() else finishActionMode()
    }

    private fun finishActionMode() {
        actionMode?.finish()
        // Resetting the field lets a later setActive(true) start a new mode.
        actionMode = null
    }

    private fun clearMenu(mode: ActionMode) {
        mode.menu.clear()
    }

    /**
     * MenuBuilder is a restricted AppCompat class, and the cast assumes the mode's menu is one;
     * setOptionalIconsVisible lets icons show in the overflow too.
     */
    @SuppressLint("RestrictedApi")
    private fun inflateMenu(mode: ActionMode) {
        val menuBuilder = mode.menu as MenuBuilder
        val context = menuBuilder.context
        menuBuilder.setOptionalIconsVisible(true)
        mode.menuInflater.inflate(menuRes, mode.menu)
        for (menuItem in mode.menu) {
            tintMenuIcon(menuItem, context, ICON_TINT_COLOR)
        }
    }

    /**
     * Täyttää valikon, kun annetussa seurannassa on valintoja ja valikko on tyhjä;
     * tyhjentää valikon, kun omassa seurannassa ei ole valintoja.
     */
    private fun updateMenu(selectionTracker: SelectionTracker<Any>, mode: ActionMode) {
        // The visible-items check stops a second selection change from inflating the menu again on
        // top of the filled one.
        val shouldInflate = selectionTracker.hasSelection() && !mode.menu.hasVisibleItems()
        val hasSelection = selectionViewModel.hasSelection()
        when {
            shouldInflate -> inflateMenu(mode)
            !hasSelection -> clearMenu(mode)
            else -> {}
        }
    }

    private fun startActionMode() {
        if (actionMode != null) return
        // If the fragment is not attached to an AppCompatActivity, no mode starts and actionMode
        // stays null.
        val activity = fragment.activity as? AppCompatActivity ?: return

        val callback = object : ActionMode.Callback {
            override fun onDestroyActionMode(mode: ActionMode) {
                selectionViewModel.clearSelection()
                onActionModeDestroyed?.invoke()
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                updateMenu(selectionViewModel, mode)
                // The title is copied here because setTitle calls made before the mode existed
                // found actionMode null.
                selectionViewModel.getTitle().value?.let { mode.title = it }
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                // With no click handler, every click is reported as not handled.
                return onActionItemClicked?.invoke(item) ?: false
            }
        }

        actionMode = activity.startSupportActionMode(callback)
    }

    private fun tintMenuIcon(item: MenuItem, context: Context, colorResId: Int) {
        val drawable = item.icon ?: return
        // The wrapped drawable replaces the item's icon so that the tint, resolved from a color
        // resource id, is what gets drawn.
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorResId))
        item.icon = wrapped
    }
}
