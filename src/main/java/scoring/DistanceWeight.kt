package scoring

/**
 * Turns a raw distance (seconds of time or kilometres of place) into a score by its weight, the
 * inverse of the average distance: with a weight of 1/120, 120 seconds score 1.0.
 */
class DistanceWeight(val weight: Double) {
    fun score(distance: Double): Double = weight * distance
}
