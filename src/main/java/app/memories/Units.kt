package app.memories

/** A distance between two coordinates, in kilometres. */
typealias Distance = Double

/** A point in time, in milliseconds since the epoch. */
typealias Timestamp = Long
