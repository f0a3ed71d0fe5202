package de.obberix.myphotos.client.sharing

/**
 * This class collects all parameter objects for the share endpoints.
 */
sealed class ShareParam
