/*
 * Ignores the TextHeaderItem holder context, for header view-holder callbacks that need no work.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search2.TextHeaderItem

object NoOpPageConsumer : (DefaultViewHolderContext<TextHeaderItem>) -> Unit {
    override fun invoke(context: DefaultViewHolderContext<TextHeaderItem>) {}
}
