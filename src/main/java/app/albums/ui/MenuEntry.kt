/*
 * One overflow menu row: a string resource for its label and an optional drawable resource for its
 * icon. Its action's Boolean result decides whether the menu closes after a tap.
 */
package app.albums.ui

import android.view.View

data class MenuEntry(
  val name: Int,
  val icon: Int? = null,
  val hide: Boolean = false,
  val id: Int = View.generateViewId(),
  val action: () -> Boolean,
)
