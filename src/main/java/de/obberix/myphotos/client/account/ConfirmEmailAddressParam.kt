/*
 * Pairs a login with the token that confirms its email address.
 */
package de.obberix.myphotos.client.account

data class ConfirmEmailAddressParam(val login: String, val token: String)
