/*
 * Does nothing with the EmptyItem holder context, for view-holder callback slots that need no
 * action.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search2.EmptyItem

object NoOpFilterConsumer : (DefaultViewHolderContext<EmptyItem>) -> Unit {
    override fun invoke(context: DefaultViewHolderContext<EmptyItem>) {}
}
