package ui.composables

import Y0.m_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import h1.w_2
import v0.I_2

/**
 * Each button's content is stored once as a fixed lambda, so every use shares the same instance
 * instead of building a new one.
 */
internal object ComposableSingletons {
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(V3.b_2.H),
            fontFamily = m_2.e.c(),
            style = TextStyle(color = I_2.b.i(), fontSize = w_2.f(14))
        )
    }

    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(V3.b_2.I),
            fontFamily = m_2.e.c(),
            style = TextStyle(color = I_2.b.f(), fontSize = w_2.f(14))
        )
    }
}
