package app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Text styles of the Compose option buttons. */
object textStyles {
    /** The label under an option button's icon. */
    val optionLabel = TextStyle(fontSize = 12.sp)
}
