/*
 * Carries the show-DCIM flag as the list's second entry.
 */
package raltavia

data class ShowDCIM(val enabled: Boolean)
