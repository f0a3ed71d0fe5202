/*
 * Does nothing with the SearchResultEntityTags holder context, for view-holder callback slots of
 * tag results that need no action.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search.SearchResultEntityTags as TagsEntity

object NoOpItemConsumer : (DefaultViewHolderContext<TagsEntity>) -> Unit {
    override fun invoke(context: DefaultViewHolderContext<TagsEntity>) {}
}
