/*
 * Holds one property entry. Only its nullable, untyped value is readable publicly.
 */
package de.obberix.myphotos.client.account

data class UserPropertyResponse(
    private val key: String? = null,
    val value: Any? = null,
    private val clientConfig: Boolean? = null,
)
