/*
 * Forwards each clicked media item straight to the search fragment's onMediaClick.
 */
package de.obberix.myphotos.feature.search

import account.model.BaseImage

internal class MediaClickForwarder(private val receiver: SearchFragment) : (BaseImage) -> Unit {
  override fun invoke(media: BaseImage) {
    receiver.onMediaClick(media)
  }
}
