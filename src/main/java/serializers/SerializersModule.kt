/*
 * Declares a sealed lookup for serializers with three kinds of lookup. Polymorphic deserializers
 * are found by base class and serialized name, and polymorphic serializers by a concrete value.
 * Contextual serializers are found by class.
 */
package serializers

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

public sealed class SerializersModule {

    /**
     * Because serializedClassName is nullable, implementations must handle a call that has no
     * name.
     */
    public abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?
    ): DeserializationStrategy<T>?

    public abstract fun <T : Any> getPolymorphicByValue(baseClass: KClass<in T>, value: T): SerializationStrategy<T>?

    public abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

}
