/*
 * Resolves an entry's client name string from a prefix and the client id, substituting id 0 when
 * clientId is null.
 */
package app.evlato

import android.content.Context
import app.clients.ClientData.ClientIdEntry
import app.resources2.getStringByName

fun ClientIdEntry.clientNameFor(context: Context): String =
    context.getStringByName("clientNameForId_", clientId ?: 0)
