package app.res;

public final class BooleanConstants {
    /**
     * Autoboxing goes through Boolean.valueOf, so this is the same instance as Boolean.TRUE, and
     * comparing it with == against Boolean.TRUE holds.
     */
    public static final Boolean TRUE_VALUE = true;

    /** Whether this build sends analytics, as the about screen shows it. */
    public static final Boolean ANALYTICS_ENABLED = true;
}
