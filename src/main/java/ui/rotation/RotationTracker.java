package ui.rotation;

import android.view.View;

import androidx.constraintlayout.core.motion.utils.TimeCycleSplineSet;

public abstract class RotationTracker extends TimeCycleSplineSet {

    public abstract boolean isRunning(View view, float a, long t, androidx.constraintlayout.core.motion.utils.KeyCache s);

    public static class Rotator extends RotationTracker {
        @Override
        public boolean isRunning(View view, float a, long t, androidx.constraintlayout.core.motion.utils.KeyCache s) {
            return mContinue;
        }
        public boolean rotateToward(View v, androidx.constraintlayout.core.motion.utils.KeyCache s, float a, long t, double receiverB, double receiverA) {
            final float metaRotation = computeRotation(a, t, v, s);
            // atan2 returns radians, converted to degrees below. For example, atan2(1, 0) is π/2,
            // so 90 degrees is added.
            final double targetRotation = Math.atan2(receiverA, receiverB);
            v.setRotation(metaRotation + (float)Math.toDegrees(targetRotation));
            return mContinue;
        }
    }

    public float computeRotation(float a, long t, View view, androidx.constraintlayout.core.motion.utils.KeyCache s) {
        this.mCurveFit.getPos(a, mCache);
        final float roll = mCache[1];
        if (roll == 0) {
            mContinue = false;
            return mCache[2];
        }
        else {
            if (Float.isNaN(this.last_cycle)) {
                // The phase starts from the one cached for this view, else from 0.
                last_cycle = s.getFloatValue(view, mType, 0);
                if (Float.isNaN(last_cycle)) {
                    last_cycle = 0;
                }
            }
            // Advances the phase by the elapsed nanoseconds times the rate.
            long elapsed = t - last_time;
            // Wraps the phase into one cycle. With last_cycle 0.2, roll 0.5 and 3e9 ns elapsed, the sum is
            // 1.7, stored as 0.7. A negative sum keeps its sign.
            last_cycle = (float) ((last_cycle + elapsed * 1e-09 * roll) % 1.0);
            s.setFloatValue(view, mType, 0, last_cycle);
            last_time = t;
            mContinue = true;
            // The wave at the new phase, scaled by the curve's value and shifted by its offset.
            return mCache[0] * calcWave(last_cycle) + mCache[2];
        }
    }
}
