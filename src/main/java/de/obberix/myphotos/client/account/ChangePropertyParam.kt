/*
 * Pairs a property value of any type with an optional client-property flag.
 */
package de.obberix.myphotos.client.account

data class ChangePropertyParam(val value: Any, val clientProperty: Boolean?)
