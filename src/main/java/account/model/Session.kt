/*
 * A logged-in session: its identifier, expiry value, user profile and optional refresh token.
 */
package account.model

data class Session(val id: String, val validUntil: Long, val user: UserProfile, val refreshToken: String?)
