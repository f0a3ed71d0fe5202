/*
 * Pairs a configKey with an optional text and optional nested TextResources.
 */
package de.obberix.myphotos.client.text

data class UserConfigTextResource (
    val configKey: String,
    val textResource: String?,
    private val textResources: TextResources?
)
