package extensions

import account.model.BaseImage
import androidx.recyclerview.widget.RecyclerView
import app.lightbox.LightboxState
import app.lightbox.uri
import app.recycler.DefaultAdapter

/**
 * Keeps the grid under an open lightbox at the item the lightbox shows, so the grid is there when
 * the lightbox closes.
 */
fun RecyclerView.applyLightboxState(state: LightboxState) {
    if (!state.isVisible) return
    val item = state.mediaItems.getOrNull(state.index) ?: return
    val gridAdapter = adapter as? DefaultAdapter<*> ?: return
    val position = gridAdapter.currentList.indexOfFirst { it is BaseImage && it.uri == item.uri() }
    if (position >= 0) {
        scrollToPosition(position)
    }
}
