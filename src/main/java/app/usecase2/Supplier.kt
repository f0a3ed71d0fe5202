package app.usecase2

/**
 * A supplier of results.
 */
interface Supplier<T> {
  /**
   * Operator form lets callers write supplier() instead of calling a named method.
   */
  operator fun invoke(): T
}
