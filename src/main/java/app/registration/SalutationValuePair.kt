/*
 * Pairs a salutation key with a name; defaults are key "none" and an empty name.
 */
package app.registration

data class SalutationValuePair(val key:String="none", val name: String="")
