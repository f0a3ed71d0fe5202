/*
 * Defines the user actions the news screen can send to its host.
 */
package de.obberix.myphotos.feature.settings.news

internal sealed class NewsAction {

    object Dismiss : NewsAction()
}
