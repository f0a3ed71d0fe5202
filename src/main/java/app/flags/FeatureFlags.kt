package app.flags

/**
 * Shared feature switch; always enabled.
 */
interface FeatureFlags {

    companion object FeatureFlagsHolder {
        /**
         * This is a getter, so every read returns true.
         */
        val isEnabled: Boolean get() = true
    }
}
