package transferui

import de.obberix.myphotos.feature.transfer.TransferState

/**
 * True while the shown progress is below 100, that is while some transfer is still unfinished and
 * can be cancelled.
 */
fun TransferState.isBelowLimit(): Boolean = progress < 100
