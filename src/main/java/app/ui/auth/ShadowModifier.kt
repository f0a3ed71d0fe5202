package app.ui.auth

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/** The bars' drop shadow. */
fun Modifier.shadow(): Modifier = shadow(elevation = 4.dp)
