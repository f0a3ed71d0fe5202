/*
 * Sealed base for factories that build a serializer from type-argument serializers.
 */
package serializers

import kotlinx.serialization.KSerializer

public sealed class SerializerFactory {


    public abstract fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>
}
