/*
 * Wraps a mutable list of image plugins as a StatePlugins implementation.
 */
package ui.state

import image.plugin.ImagePlugin

class StatePluginList(
    val mutablePlugins: MutableList<ImagePlugin> = mutableListOf()
) : StatePlugins
