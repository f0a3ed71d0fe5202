/*
 * Packs a latitude/longitude cell into one Long: the interleaved coordinate bits fill the low
 * bits, a marker bit sits just above them, and bit 62 is always set. The private codec does all
 * the bit work. bitPrecision recovers the hash length from the marker. decodeCell and neighbor
 * rely on that length to tell longitude bits from latitude bits. Neighbors come from splitting the
 * hash into its two axes, adding an offset to each and re-packing, without going through degrees.
 */
package app.memories

class Geohash(val bits: Long) {
    /**
     * precision counts five-bit characters, so the default 12 keeps 60 bits; a value outside 1..12
     * makes encodeCell throw.
     */
    constructor(latitude: Double, longitude: Double, precision: Int = 12) :
            this(GeohashCodec.encodeCell(latitude, longitude, precision))

    companion object {
        private val BASE32_ALPHABET = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'b', 'c', 'd', 'e', 'f', 'g',
            'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
        )
    }

////////////////////////////////////////////////////////////////////////
//// Neighbor

    fun east(): Geohash = neighbor(1L, 0L)

    fun north(): Geohash = neighbor(0L, 1L)

    fun northEast(): Geohash = neighbor(1L, 1L)

    fun northWest(): Geohash = neighbor(-1L, 1L)

    fun south(): Geohash = neighbor(0L, -1L)

    fun southEast(): Geohash = neighbor(1L, -1L)

    fun southWest(): Geohash = neighbor(-1L, -1L)

    fun west(): Geohash = neighbor(-1L, 0L)

    private val precision get() = GeohashCodec.bitPrecision(bits)

    private fun neighbor(dx: Long, dy: Long): Geohash {
        val p = precision
        // Hash bits alternate with longitude at the top, so an even bit count puts longitude on
        // the odd positions and an odd count puts it on the even ones. This swap sends dx to
        // longitude either way. For example, p = 25 has 13 longitude bits on even positions, so
        // east() adds 1 to y.
        val xEven = p % 2 == 0

        val offsetX = if (xEven) dx else dy
        val offsetY = if (xEven) dy else dx

        val x = GeohashCodec.deinterleave(bits shr 1) + offsetX
        val y = GeohashCodec.deinterleave(bits) + offsetY
        // Infix calls associate left to right, so this is ((x on odd bits or y on even bits) and
        // low-p mask) or sentinels. The mask drops the marker bits that deinterleave picked up and
        // any carry past the top bit.
        val offsetHash = GeohashCodec.interleave(x) shl 1 or GeohashCodec.interleave(y) and
                (-1L shl p).inv() or
                GeohashCodec.sentinelBits(p)
        return Geohash(offsetHash)
    }

    fun neighbors(include: Boolean = true): List<Geohash> {
        val result = listOf(
            north(), northEast(), east(), southEast(),
            south(), southWest(), west(), northWest()
        )

        return if (include) result + this else result
    }

////////////////////////////////////////////////////////////////////////
//// LatLon

    fun toLatLon(): Pair<Double, Double> {
        // Returns the centre of the cell, not the encoded point, so a round trip can move it by up
        // to the half-cell errors.
        val decoded = GeohashCodec.decodeCell(bits)
        return Pair(decoded.lat, decoded.lon)
    }

////////////////////////////////////////////////////////////////////////
//// Object Standard

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Geohash
        return bits == other.bits
    }

    override fun hashCode(): Int {
        return bits.hashCode()
    }

    override fun toString(): String = "Geohash(value=$bits)"

////////////////////////////////////////////////////////////////////////
//// Data Class

    data class Decoded(
        val lat: Double,
        val lon: Double,
        val latError: Double,
        val lonError: Double,
    )

////////////////////////////////////////////////////////////////////////
//// Codec internal Object

    private object GeohashCodec {
        private const val MAX_PRECISION = 12

        fun encodeCell(
            lat: Double,
            lon: Double,
            precision: Int,
        ): Long {
            require(precision <= MAX_PRECISION) { "Precession should be lower or equals $MAX_PRECISION" }
            require(precision >= 1) { "Precession should be greater or equals 1" }

            val actualPrecision = precision * 5

            val latBits = (((lat + 90) * (1L shl 31) / 180.0).toLong()) and 0x7FFFFFFFL
            val lonBits = (((lon + 180) * (1L shl 31) / 360.0).toLong()) and 0x7FFFFFFFL
            // Each coordinate is first scaled to a 31-bit fraction of its range. Shifting the
            // spread latitude right by one drops its lowest bit and puts it on the odd positions,
            // so longitude owns bit 60, the top of the 61 usable bits.
            val combined = (interleave(latBits) shr 1) or interleave(lonBits)
            // For example, (0, 0) at precision 1 keeps bits 60..56 = 1, 1, 0, 0, 0, giving 0b11000
            // with marker bit 5 and bit 62 set.
            return (combined shr (Long.SIZE_BITS - 3 - actualPrecision)) or sentinelBits(
                actualPrecision
            )
        }

        fun decodeCell(geohash: Long): Decoded {
            val precision = bitPrecision(geohash)
            // Moves the hash back to the top of the 61 bits where encodeCell built it; the marker
            // lands on bit 61, which the 30- and 31-bit masks below exclude.
            val normalized = geohash shl (Long.SIZE_BITS - 3 - precision)

            val latOffset = (deinterleave(normalized shr 1) and 0x3FFFFFFFL).toDouble() / (1L shl 30)
            val lonOffset = (deinterleave(normalized) and 0x7FFFFFFFL).toDouble() / (1L shl 31)

            // scale = 2^-(precision / 2), built up by repeated squaring
            var scale = if ((precision and 0x20) != 0) 0.25 else 1.0
            if ((precision and 0x10) != 0) scale *= 0.5
            scale *= scale
            if ((precision and 8) != 0) scale *= 0.5
            scale *= scale
            if ((precision and 4) != 0) scale *= 0.5
            scale *= scale
            if ((precision and 2) != 0) scale *= 0.5

            val latError = scale * 90
            // These are half cell sizes. For example, p = 25 gives longitude 13 bits, so its
            // half-width is 180 / 2^13 = 90 * 2^-12, while latitude keeps 12 bits.
            val lonError = scale * (if ((precision and 1) != 0) 90 else 180)

            return Decoded(latOffset * 180 - 90 + latError, lonOffset * 360 - 180 + lonError, latError, lonError)
        }

        // Binary search for the index of the highest set bit below bit 62 (the sentinel bit).
        fun bitPrecision(geohash: Long): Int = generateSequence(
            32 to 0
        ) { (bit, key) ->
            val nextKey = key or bit
            // Each step checks for any set bit at or above key|bit and keeps that index if so.
            // Once bit has halved from 32 down to 1, key is the highest set bit, such as the
            // marker at 25 for a 5-character hash.
            val mask = (-1L shl nextKey).inv()
            val value = geohash and 0x3FFFFFFFFFFFFFFFL
            if (value != (value and mask)) {
                bit ushr 1 to nextKey
            } else {
                bit ushr 1 to key
            }
        }.first { (bit, _) -> bit == 0 }
            .second

        /**
         * The marker at position bits lets bitPrecision recover the length, even when the top hash
         * bits are zero.
         */
        fun sentinelBits(bits: Int): Long = (1L shl bits) or 0x4000000000000000L

        fun deinterleave(wide: Long): Long {
            var x = wide and 0x5555555555555555L
            x = (x xor (x ushr 1)) and 0x3333333333333333L
            x = (x xor (x ushr 2)) and 0x0F0F0F0F0F0F0F0FL
            x = (x xor (x ushr 4)) and 0x00FF00FF00FF00FFL
            x = (x xor (x ushr 8)) and 0x0000FFFF0000FFFFL
            x = (x xor (x ushr 16)) and 0x00000000FFFFFFFFL
            return x
        }

        fun interleave(low32: Long): Long {
            // Moves bit i of the input to bit 2i, e.g. 0b11 becomes 0b101.
            var x = low32
            x = (x or (x shl 16)) and 0x0000FFFF0000FFFFL
            x = (x or (x shl 8)) and 0x00FF00FF00FF00FFL
            x = (x or (x shl 4)) and 0x0F0F0F0F0F0F0F0FL
            x = (x or (x shl 2)) and 0x3333333333333333L
            x = (x or (x shl 1)) and 0x5555555555555555L
            return x
        }
    }
}
