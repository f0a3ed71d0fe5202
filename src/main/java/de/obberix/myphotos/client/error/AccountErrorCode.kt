/*
 * Integer error code constants for account-related failures, visible only inside this module.
 */
package de.obberix.myphotos.client.error

internal const val PASSWORD_TOO_WEAK: Int = 104

internal const val MAIL_ALREADY_TAKEN: Int = 108

internal const val MAIL_INVALID: Int = 112

internal const val TOO_MANY_REGISTRATIONS: Int = 124
