/*
 * Holds a user's id, first and last name, initials and profile photo flag as a UserBase subtype.
 */
package account.model

data class OriginalUser(
   // user related data
   val userId: String,
   val hasProfilePhoto: Boolean,
   val initials: String,
   val firstname: String,
   val lastname: String,
) : UserBase()
