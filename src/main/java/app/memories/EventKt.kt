/*
 * Predicates classifying an event by its media and by its centroid's distance from home. A missing
 * centroid or home makes these false.
 */
package app.memories

import app.util2.distanceBetween

fun Event.hasUnlocatedMedia() = mediaIds.any { it.metadata.coordinate == null }

/**
 * Counts the items that are neither within limit nor screenshots. Forty or more counts as many.
 */
fun Event.hasManyPhotos() = mediaIds
    .filterNot(MediaItem::isWithinLimit)
    .filterNot { it.metadata.screenshot }
    .count() >= 40

fun Event.isNearHome(home: Coordinate?): Boolean {
    val center = centroid() ?: return false
    val realHome = home ?: return false
    val distance = distanceBetween(a = center, b = realHome)
    return distance <= 0.08
}

fun Event.isInCity(home: Coordinate?): Boolean {
    val center = centroid() ?: return false
    val realHome = home ?: return false
    val distance = distanceBetween(a = center, b = realHome)
    return distance <= 30.0
}
