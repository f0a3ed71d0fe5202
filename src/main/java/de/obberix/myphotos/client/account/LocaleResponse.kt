/*
 * One locale with its name; requiredAge stays a String, not a number.
 */
package de.obberix.myphotos.client.account

data class LocaleResponse(val locale: String, val name: String, val requiredAge: String)
