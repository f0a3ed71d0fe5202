/*
 * Both checks default to false unless an implementer overrides them.
 */
package app.feature.flags

interface FeatureToggles {
    fun isEnabled(): Boolean = false
    fun isRestricted(): Boolean = false
}
