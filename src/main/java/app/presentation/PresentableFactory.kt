/*
 * Builds a Presentable around a given base, with application and activity access from the
 * provider.
 */
package app.presentation

interface PresentableFactory {
    fun <T : PresentableBase<T>> createPresentable(
        presentation: T,
        presentationUtilityProvider: PresentationUtilityProvider
    ): Presentable<T>
}
