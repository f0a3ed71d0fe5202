/*
 * PresentableBase subtype exposing a surface and host; config is lateinit, so reading it before
 * assignment throws.
 */
package app.presentation

import B4.Host
import B4.PresentationConfig
import B4.Surface

class HostedPresentable protected constructor() : PresentableBase<HostedPresentable>(TODO()) {
    val surface: Surface get() = TODO()
    val host: Host get() = TODO()
    lateinit var config: PresentationConfig
}
