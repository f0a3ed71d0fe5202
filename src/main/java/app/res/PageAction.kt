/*
 * A closed set of page navigation commands, none of which carries any data.
 */
package app.res

sealed class PageAction {
    data object Previous : PageAction()
    data object Next : PageAction()
    data object First : PageAction()
    data object Last : PageAction()
    data object Back : PageAction()
}
