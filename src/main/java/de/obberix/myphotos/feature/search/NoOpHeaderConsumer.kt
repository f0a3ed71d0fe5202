/*
 * Accepts a NoResults holder context and ignores it, for lifecycle callbacks that require no
 * handling.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search2.NoResults

object NoOpHeaderConsumer : (DefaultViewHolderContext<NoResults>) -> Unit {
    override fun invoke(context: DefaultViewHolderContext<NoResults>) {}
}
