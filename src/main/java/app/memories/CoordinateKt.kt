/*
 * Distance helpers for coordinates, both as extensions and as two-argument functions. The OrNull
 * forms return null when the target is null.
 */
package app.memories

import app.util2.distanceBetween

fun Coordinate.distanceTo(other: Coordinate): Distance = distanceBetween(a = this, b = other)

fun Coordinate.distanceToOrNull(other: Coordinate?): Distance? =
    other?.let { distanceBetween(a = this, b = other) }

@JvmName("distanceBetweenCoordinates")
fun distanceTo(a: Coordinate, b: Coordinate): Distance = a.distanceTo(b)

@JvmName("distanceBetweenOrNull")
fun distanceToOrNull(a: Coordinate, b: Coordinate?): Distance? = a.distanceToOrNull(b)
