package ui.rotation;

import android.view.View;

import l1.f_2;

public abstract class RotationTracker extends f_2 {

    public abstract boolean isRunning(View view, float a, long t, l1.c_2 s);

    public static class Rotator extends RotationTracker {
        @Override
        public boolean isRunning(View view, float a, long t, l1.c_2 s) {
            return h;
        }
        public boolean rotateToward(View v, l1.c_2 s, float a, long t, double receiverB, double receiverA) {
            final float metaRotation = computeRotation(a, t, v, s);
            // atan2 returns radians, converted to degrees below. For example, atan2(1, 0) is π/2,
            // so 90 degrees is added.
            final double targetRotation = Math.atan2(receiverA, receiverB);
            v.setRotation(metaRotation + (float)Math.toDegrees(targetRotation));
            return h;
        }
    }

    public float computeRotation(float a, long t, View view, l1.c_2 s) {
        this.a.c(a, g);
        final float roll = g[1];
        if (roll == 0) {
            h = false;
            return g[2];
        }
        else {
            if (Float.isNaN(this.j)) {
                throw null;
            }
            // Advances the phase by the elapsed nanoseconds times the rate.
            long elapsed = t - i;
            // Wraps the phase into one cycle. With j 0.2, roll 0.5 and 3e9 ns elapsed, the sum is
            // 1.7, stored as 0.7. A negative sum keeps its sign.
            j = (float) ((j + elapsed * 1e-09 * roll) % 1.0);
            throw null;
        }
    }
}
