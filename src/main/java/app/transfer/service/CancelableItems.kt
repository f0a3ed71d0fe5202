/*
 * A transfer counts as cancelable while its progress is below 100.
 */
package app.transfer.service

import de.obberix.myphotos.feature.transfer.TransferState

fun TransferState.hasCancelableItems() = progress < 100
