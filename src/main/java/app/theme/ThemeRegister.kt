package app.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

// Colours the registration form names (app.register.views).

/** Labels of empty, unfocused fields. */
val Colors.hint: Color
    get() = secondaryVariant

/** Light grey behind the form's warning message. */
val Colors.grayscaleBackground: Color
    get() = Color(0xFFE0E0E0)

/** Underline and icon of a field in error: the theme's accent. */
internal val AppThemeNew.warning: Color
    get() = Color(accentColor)

/** Border of a required checkbox left unchecked. */
internal val AppThemeNew.errorColor: Color
    get() = Color(0xFFC30C15)
