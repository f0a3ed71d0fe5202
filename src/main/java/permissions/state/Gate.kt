package permissions.state

/**
 * Contract for an object that can be activated, reset and asked whether it is ready.
 */
interface Gate {

    fun reset()

    fun isReady(): Boolean

    fun activate()

}
