/*
 * Holds two reusable composable lambdas for the face rename view: iconContent draws the
 * face_rename_title text and buttonLabel draws the face_rename_confirm text. Each is built once by
 * composableLambdaInstance and kept in this object. Each skips its body through
 * composer.skipToGroupEnd when its changed bits allow it and the composer is skipping. Trace
 * events wrap the drawing only while isTraceInProgress returns true.
 */
package valretor

import app.res.StringIds
import app.theme.getTypography
import lambdas.composableLambdaInstance
import layout.ButtonScope
import material.Text
import res.stringResource
import runtime.Composer
import runtime.isTraceInProgress
import runtime.traceEventEnd
import runtime.traceEventStart

/**
 * Composable lambdas of the face rename view.
 */
@Suppress("UNCHECKED_CAST")
object ValreTorViewSingletons {

    /**
     * Example: changed = 2 gives (2 and 3) = 2, so a skipping composer only calls skipToGroupEnd,
     * while changed = 3 gives 3 and the title is drawn.
     */
    val iconContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -821815510,
        false,
    ) { composer: Composer, changed: Int ->
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -821815510,
                    changed,
                    -1,
                    "de.obberix.myphotos.feature.dialog.remote.rename.ComposableSingletons\$ValreTorViewKt.lambda-1.<anonymous> (ValreTorView.kt:71)",
                )
            }
            Text(
                stringResource(StringIds.face_rename_title, composer, 0),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null,
                composer, 0, 0, 131070,
            )
            // Ends the trace section only if tracing is still in progress.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Example: changed = 0x12 gives (0x12 and 0x11) = 0x10 = 16, so a skipping composer jumps to
     * the group end, while changed = 0x11 gives 17 and the label is drawn.
     */
    val buttonLabel: Function3<ButtonScope, Composer, Int, Unit> = composableLambdaInstance(
        48218755,
        false,
    ) { scope: ButtonScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    48218755,
                    changed,
                    -1,
                    "de.obberix.myphotos.feature.dialog.remote.rename.ComposableSingletons\$ValreTorViewKt.lambda-2.<anonymous> (ValreTorView.kt:93)",
                )
            }
            // Passes getTypography().button as the style argument, where iconContent passes null.
            Text(
                stringResource(StringIds.face_rename_confirm, composer, 0),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                getTypography().button,
                composer, 0, 0, 65534,
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<ButtonScope, Composer, Int, Unit>
}
