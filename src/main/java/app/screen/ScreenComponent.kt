package app.screen

/**
 * A screen that can handle back and up presses itself before the activity does.
 */
interface ScreenComponent {
    /** Returns true when the screen consumed the back press. */
    fun onBackPressed(): Boolean = false

    /** Returns true when the screen handled the up navigation. */
    fun onNavigateUp(): Boolean = false
}
