/*
 * Gives a View consumer that does nothing with the view passed.
 */
package de.obberix.myphotos.feature.search

import android.view.View

internal fun SearchFragmentNoOpViewConsumerA(): (View) -> Unit = { _: View -> }
