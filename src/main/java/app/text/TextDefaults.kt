/*
 * Default text layout settings: normal alignment, with direction taken from the first strong
 * character and left-to-right when there is none.
 */
package app.text

import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics

internal object TextDefaults{
    val alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
    val textDirection : TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
}
