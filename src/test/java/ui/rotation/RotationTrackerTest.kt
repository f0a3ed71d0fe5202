package ui.rotation

import androidx.constraintlayout.core.motion.utils.CurveFit
import androidx.constraintlayout.core.motion.utils.KeyCache
import androidx.constraintlayout.core.motion.utils.Oscillator
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rotation a time cycle gives: a sine wave of the curve's amplitude, advancing with the time
 * that passes at the curve's rate.
 */
class RotationTrackerTest {

    @Test
    fun aCycleOfOnePerSecondReachesItsAmplitudeAfterAQuarterSecond() {
        val rotator = RotationTracker.Rotator()
        rotator.setPoint(0, 30f, 1f, Oscillator.SIN_WAVE, 0f)
        rotator.setPoint(100, 30f, 1f, Oscillator.SIN_WAVE, 0f)
        rotator.setup(CurveFit.SPLINE)
        val cache = KeyCache()

        val atStart = rotator.computeRotation(0.5f, 0L, null, cache)
        val quarterSecondLater = rotator.computeRotation(0.5f, TimeUnit.MILLISECONDS.toNanos(250), null, cache)

        assertEquals(0f, atStart, 0.01f)
        assertEquals(30f, quarterSecondLater, 0.01f)
    }
}
