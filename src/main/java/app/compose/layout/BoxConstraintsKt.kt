package app.compose.layout

import A.e_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.Modifier

/**
 * Chains two modifiers built from the box constraints, each taking a pair of its values.
 */
fun Modifier.applyBoxConstraints(boxConstraints: e_2): Modifier {
  return this
    .then(t_2.v(this, boxConstraints.f(), boxConstraints.e()))
    .then(t_2.j(this, boxConstraints.h(), boxConstraints.g()))
}
