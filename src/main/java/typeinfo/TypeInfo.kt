/*
 * Describes one type three ways: as a KClass, as a Java Type, and as an optional KType.
 */
package typeinfo

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

interface TypeInfo {
    val type: KClass<*>
    val reifiedType: Type
    val kotlinType: KType?
}
