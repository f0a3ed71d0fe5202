package ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import image.plugin.ImagePlugin

@Composable
inline fun rememberPlugins(
    block: @Composable StatePluginList.() -> Unit
): StatePluginList {
    // This list is always empty, so newList starts empty and holds only what block adds.
    val list = StatePluginList()
    val newList = StatePluginList(mutablePlugins = mutableListOf<ImagePlugin>().apply { addAll(list.mutablePlugins) })

    block(newList)

    // Only the instance built on the first composition is kept and returned.
    return remember { newList }
}
