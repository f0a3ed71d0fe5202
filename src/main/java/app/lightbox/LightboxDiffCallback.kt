/*
 * Gives a change payload when an item's metadata changed but its uri stayed the same.
 */
package app.lightbox

import app.recycler.KeyedDiffCallback

class LightboxDiffCallback : KeyedDiffCallback<LightboxItem>({ it.id }) {
    override fun getChangePayload(
        oldItem: LightboxItem,
        newItem: LightboxItem
): Any? = if (oldItem.metadata() != newItem.metadata() && oldItem.uri() == newItem.uri()) {
        // Payload 1 marks a metadata-only change; a new uri or unchanged metadata gives null.
        1
} else null

    companion object
}
