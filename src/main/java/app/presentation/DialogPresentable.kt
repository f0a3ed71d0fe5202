/*
 * PresentableBase subtype exposing an alert theme and an AlertPresentableProvider layout.
 */
package app.presentation

import alert.AlertPresentableProvider
import alert.Theme

class DialogPresentable protected constructor() :
    PresentableBase<DialogPresentable>(TODO()) {
    val theme: Theme get() = TODO()
    val layout: AlertPresentableProvider get() = TODO()
}
