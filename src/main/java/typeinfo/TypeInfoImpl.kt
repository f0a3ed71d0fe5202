/*
 * Value holder for TypeInfo whose equality, hash and text all use the three fields.
 */
package typeinfo

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

internal class TypeInfoImpl(
    override val type: KClass<*>,
    override val reifiedType: Type,
    override val kotlinType: KType?,
) : TypeInfo {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another TypeInfoImpl can be equal, even if some other TypeInfo has the same fields.
        if (other !is TypeInfoImpl) return false

        if (type != other.type) return false
        if (reifiedType != other.reifiedType) return false
        if (kotlinType != other.kotlinType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Each step computes result = 31*result + next, so field hashes 1, 2 and a null kotlinType
        // give 31*(31*1+2)+0 = 1023.
        result = 31 * result + reifiedType.hashCode()
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TypeInfoImpl(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
    }
}
