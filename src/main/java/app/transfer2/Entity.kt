package app.transfer2

/**
 * Marks a row class of the transfer tables, the only types a ResultCallback accepts.
 */
interface Entity
