/*
 * Throwable subclass that carries only a message string for storage failures.
 */
package app.viewmodel

class StorageException(message: String) : Throwable(message)
