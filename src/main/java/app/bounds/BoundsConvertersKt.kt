/*
 * Converts a SourceBounds into a BoundsSnapshot built from its origin and size().
 */
package app.bounds

fun SourceBounds.toBoundsSnapshot(): BoundsSnapshot {
  return BoundsSnapshot(origin, size())
}
