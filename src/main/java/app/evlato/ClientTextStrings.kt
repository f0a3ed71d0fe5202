/*
 * Three ClientEntry extensions look up strings from a name prefix plus a field value: the
 * description and name use clientId, and the group label uses articleGroup.
 */
package app.evlato

import android.content.Context
import app.clients.ClientData.ClientEntry
import app.resources2.getStringByName

fun ClientEntry.clientDescriptionFor(context: Context): String =
    context.getStringByName("clientDescriptionForId_", clientId)

fun ClientEntry.clientNameForEntry(context: Context): String =
    context.getStringByName("clientNameForId_", clientId)

fun ClientEntry.articleGroupName(context: Context): String =
    context.getStringByName("articleGroup_", articleGroup)
