/*
 * Error code constant for a linked album token and password mismatch.
 */
package de.obberix.myphotos.client.error

internal const val TOKEN_PASSWORD_NOT_MATCHING: Int = 105
