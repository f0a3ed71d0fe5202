/*
 * Returns the shared default module, which is the same instance on every call.
 */
package serializers

public fun defaultSerializersModule(): SerializersModule = defaultModule
