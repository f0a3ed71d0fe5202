/*
 * Pairs an album with its destination id and optional arguments bundle.
 */
package app.search2

import account.model.Album
import android.os.Bundle

data class NavigationState(val album: Album, val destination: Int, val arguments: Bundle?)
