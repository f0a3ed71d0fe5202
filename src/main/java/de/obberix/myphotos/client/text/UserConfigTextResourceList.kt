/*
 * Wraps the entry list that getUserConfigTextResources returns as one object.
 */
package de.obberix.myphotos.client.text

data class UserConfigTextResourceList(val textResources: List<UserConfigTextResource>)
