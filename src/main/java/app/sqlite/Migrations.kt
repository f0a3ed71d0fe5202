package app.sqlite

// Upgrades step by step, running each callback right after the schema reaches its version.
fun SqlDriver.SqlSchema.migrate(
    driver: SqlDriver,
    oldVersion: Int,
    newVersion: Int,
    vararg callbacks: SchemaMigration
) {
    // Only callbacks in [oldVersion, newVersion) apply; e.g. old 2, new 5 keeps versions 2, 3 and
    // 4.
    val migrating = ArrayList<SchemaMigration>()
    callbacks.forEach {
        if (oldVersion <= it.version && it.version < newVersion) migrating.add(it)
    }

    var current = oldVersion
    // Sorting makes each callback see exactly its version + 1 schema, whatever order they were
    // passed in.
    migrating.sortedBy { it.version }.forEach { migration ->
        onUpgrade(driver, current, migration.version + 1)
        migration.callback()
        current = migration.version + 1
    }

    // Finishes any steps after the last callback, or the whole range when none matched.
    if (current < newVersion) {
        onUpgrade(driver, current, newVersion)
    }
}
