package de.obberix.myphotos.client.account

/**
 * Body of the account/user calls that only name a login (e-mail confirmation, password reset).
 */
data class LoginParam(val login: String)
