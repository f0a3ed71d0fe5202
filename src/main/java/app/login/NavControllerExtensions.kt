/*
 * Adds an Int fallback that replaces only zero, and a navigation helper that sends a destination
 * id as an argument.
 */
package app.login

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import app.res.ResIdsGroupTwo

infix fun Int?.valueOrElse(func: () -> Int?): Int? {
    return valueOrElseIfZero(func)
}

/**
 * Only zero triggers func, and null passes through unchanged: for example, null valueOrElse { 5 }
 * gives null.
 */
private fun Int?.valueOrElseIfZero(func: () -> Int?): Int? =
    if (this != null && this == 0) func() else this

fun NavController.putCurrentDestinationId(currentDestinationId: Int? = null) =
    navigate(ResIdsGroupTwo.currentDestinationTarget, bundleOf("currentDestinationId" to (currentDestinationId ?: currentDestination?.id)))
