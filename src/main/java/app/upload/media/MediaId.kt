package app.upload.media

import de.obberix.myphotos.data.ContainerId

/**
 * Where shared media goes: into Photos without a container, into an existing album or event, or
 * into a new album or event created under the given name (and dates).
 */
sealed class MediaId {
  object None : MediaId()

  data class Existing(val containerId: ContainerId) : MediaId()

  data class AlbumName(val name: String) : MediaId()

  data class NewEvent(val name: String, val start: Long, val end: Long) : MediaId()
}
