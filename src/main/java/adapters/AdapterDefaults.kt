package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * The settings every list adapter gets once its view types are registered: a restored scroll
 * position waits until the adapter holds items.
 */
fun RecyclerView.Adapter<*>.applyDefaults() {
    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
}
