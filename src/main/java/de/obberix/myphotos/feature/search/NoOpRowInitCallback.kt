/*
 * Empty init hook: takes any row view and leaves it untouched.
 */
package de.obberix.myphotos.feature.search

import android.view.View

object NoOpRowInitCallback : (View) -> Unit {
  override fun invoke(view: View) {
      // No-op.
  }
}
