package de.obberix.myphotos.feature.account.name

import app.auth.errors.fromThrowable

/**
 * Wraps any throwable, via fromThrowable, as a generic online error event.
 */
fun Throwable.toGenericOnlineError(): ChangeNameEvent = ChangeNameEvent.GenericOnlineError(fromThrowable())
