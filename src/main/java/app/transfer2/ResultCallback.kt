/*
 * Callback with a single insert method that receives an object of the entity type T.
 */
package app.transfer2

interface ResultCallback<T : Entity> {
    fun insert(obj: T)
}
