/*
 * Wraps a list of LocaleResponse entries held in cmpLocales.
 */
package de.obberix.myphotos.client.account

data class LocaleListResponse(val cmpLocales: List<LocaleResponse>)
