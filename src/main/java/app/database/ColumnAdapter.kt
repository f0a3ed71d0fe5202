package app.database

/**
 * Converts between a column type and a custom type for the data model.
 *
 * @param T The non-column type to be converted to.
 * @param S The column type to be converted to.
 */
interface ColumnAdapter<T: Any, S> {
    /**
     * Converts complex objects to a primitive value before writing to an underlying driver.
     */
    fun encode(value: T): S

    /**
     * Converts primitive values to complex objects when reading query results.
     */
    fun decode(databaseValue: S): T
}
