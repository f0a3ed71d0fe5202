/*
 * Copies a BoxWithConstraints scope's minimum and maximum width and height onto a modifier, so the
 * content is bounded by the same limits as the box.
 */
package app.compose.layout

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier

fun Modifier.applyBoxConstraints(boxConstraints: BoxWithConstraintsScope): Modifier {
  return this
    .then(widthIn(boxConstraints.minWidth, boxConstraints.maxWidth))
    .then(heightIn(boxConstraints.minHeight, boxConstraints.maxHeight))
}
