package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// Theme roles the trash bin, its selection views and the sharing overview read.

/** Outlines of disabled buttons. */
val Colors.disabled: Color
    get() = onSurface.copy(alpha = 0.38f)

/** Action icons. */
val Colors.icon: Color
    get() = onSurface

/** Secondary texts: dates, counts, labels. */
val Colors.textSecondary: Color
    get() = onSurface.copy(alpha = 0.6f)

/** Tint of icons in sheets and selection bars. */
fun Colors.iconTint(): Color = onSurface

/** The title bar's background. */
fun Colors.topBarBackground(): Color = primary

/** A screen's title. */
val Typography.title: TextStyle
    get() = h6

/** Large card texts. */
val Typography.large: TextStyle
    get() = subtitle1

/** Medium card texts. */
val Typography.medium: TextStyle
    get() = body1

/** Small texts: dates, counts, labels. */
val Typography.small: TextStyle
    get() = caption

/** Texts of the selection and title bars. */
fun Typography.toolbarText(): TextStyle = subtitle1

/** Tab titles. */
val Typography.label: TextStyle
    get() = button
