/*
 * Adds an instance check against a KClass and a factory that builds TypeInfo.
 */
package typeinfo

import java.lang.reflect.Type
import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KType

public infix fun Any.isInstanceOf(type: KClass<*>): Boolean {
    // The check uses the Java class, so instances of subclasses also match.
    return type.java.isInstance(this)
}

internal fun createTypeInfo(
    reifiedType: Type,
    kClass: KClass<*>,
    kType: KType
): TypeInfo {
    // The constructor takes kClass first, which reverses this function's parameter order.
    return TypeInfoImpl(kClass, reifiedType, kType)
}
