/*
 * Tracks presentations by uuid through weak references, so it can list live ones without keeping
 * them from being collected. register adds or replaces an entry, unregister removes it, and
 * reading activePresentations prunes cleared entries. None of these methods synchronize.
 */
package app.ui2

import app.presentation.PresentableBase
import java.lang.ref.WeakReference

class PresentationCache private constructor() {
    private val presentations = linkedMapOf<String, WeakReference<PresentableBase<*>>>()

    // Drops entries whose presentation was already collected, then returns the live ones.
    val activePresentations: MutableList<PresentableBase<*>>
        get() {
            // Stale keys are gathered first and removed afterwards, because removing during
            // forEach would throw ConcurrentModificationException.
            val toRemove = linkedMapOf<String, WeakReference<PresentableBase<*>>>()
            presentations.forEach { (id, ref) ->
                if (ref.get() == null) {
                    toRemove[id] = ref
                }
            }
            toRemove.keys.forEach { presentations.remove(it) }
            // A referent can still be cleared after pruning, so mapNotNull drops it; callers get a
            // new list.
            return presentations.mapNotNull { it.value.get() }.toMutableList()
        }

    fun unregister(presentation: PresentableBase<*>) {
        presentations.remove(presentation.uuid)
    }

    fun register(presentation: PresentableBase<*>) {
        // A second presentation with the same uuid replaces the earlier entry.
        presentations[presentation.uuid] = WeakReference(presentation)
    }

    companion object {
        private val lazyInstance = lazy { PresentationCache() }
        val instance: PresentationCache by lazyInstance
    }
}
