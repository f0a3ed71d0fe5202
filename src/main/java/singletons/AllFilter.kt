/*
 * Declares one memberless object, so every reference is the same instance.
 */
package singletons

object AllFilter
