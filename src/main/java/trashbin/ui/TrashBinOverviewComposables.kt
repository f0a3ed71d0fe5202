package trashbin.ui

import A.W_2
import P.c
import P0.b
import Y0.C_2
import app.res.StringIds
import app.theme.AppTheme
import androidx.compose.runtime.Composable

internal object TrashBinOverviewComposables {

    /**
     * Takes an Int and draws nothing, so callers can pass it where overview content is expected
     * without a null check.
     */
    val overviewContent = @Composable { _: Int -> }

    val overviewButton: @Composable W_2.() -> Unit = {
        c(
            text = b(StringIds.trash_bin_overview_button),
            fontWeight = C_2.e.f(),
            style = AppTheme.typography.i()
        )
    }
}
