/*
 * A marker interface with no members; the renderers only act on StatePluginList.
 */
package ui.state

interface StatePlugins
