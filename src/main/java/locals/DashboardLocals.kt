package locals

import androidx.compose.runtime.compositionLocalOf

/** Whether tiles of types the dashboard has no composable for show as under-construction placeholders. */
val LocalRuntimeConfig = compositionLocalOf { false }

/** Whether the dashboard's tiles show at once (true) or animate in (false). */
val LocalTilesInitiallyVisible = compositionLocalOf { false }
