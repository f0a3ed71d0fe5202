/*
 * Describes a menu click; TypedItem compares and hashes by its type string alone.
 */
package menu

sealed class ClickMenuItem {
        /** identifies the clicked item by its type. */
        class TypedItem(val type: String) : ClickMenuItem() {
            /**
             * Two separate TypedItem instances with the same type, such as "licenses", are equal
             * and share a hash code.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is TypedItem) return false

                if (type != other.type) return false

                return true
            }

            override fun hashCode(): Int {
                return type.hashCode()
            }

            override fun toString(): String {
                return "ClickMenuItem(type=$type)"
            }
        }
    }
