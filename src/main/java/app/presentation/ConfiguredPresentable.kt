/*
 * PresentableBase holding settings; its eventListener doubles as the base listener, and
 * eventHandler must be assigned before use.
 */
package app.presentation

import z4.EventHandler
import z4.EventListener
import z4.PresentationSettings

class ConfiguredPresentable(
    val settings: PresentationSettings, val eventListener: EventListener
) : PresentableBase<ConfiguredPresentable>(eventListener) {
    lateinit var eventHandler: EventHandler
}
