package de.obberix.myphotos.client.sharing

/**
 * This class models the various possibilities to control, how a share can be changed.
 */
sealed class ChangeParam
