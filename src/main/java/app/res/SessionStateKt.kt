/*
 * Treats a ProfileViewModel without a profile as logged out.
 */
package app.res

public fun ProfileViewModel.isLoggedOut(): Boolean = !hasProfile()
