package app.event

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onActionUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onActionUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    /**
     * Events that are already handled are ignored, so an event replayed on resubscription does not
     * run its action again.
     */
    override fun onChanged(action: Event<T>) {
        action.consumeUnhandled(onActionUnhandledContent)
    }
}
