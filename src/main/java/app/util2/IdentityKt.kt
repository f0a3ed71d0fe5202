/*
 * Identity helpers that return their argument unchanged.
 */
package app.util2

fun <T> T.identity(): T = this

/**
 * Both functions erase to a static identity(Object), so this one needs a distinct JVM name.
 */
@JvmName("identityOf")
fun <T> identity(instance: T): T = instance
