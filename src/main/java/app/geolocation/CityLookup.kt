/*
 * Finds the nearest known city to a coordinate by selecting city rows whose geohash_4 value is
 * among the cells around the point, then ranking them by haversine distance. Each localised name
 * falls back from the requested language, to the default language, to the local name. The
 * companion creates the indexes that this filter and the joins use.
 */
package app.geolocation

import app.geojson.Geolocation
import locale2.Language
import locale2.getDefault
import app.memories.Geohash
import app.sqlite.SqlDriver
import app.util2.haversineDistance

class CityLookup(private val sqlDriver: SqlDriver) {

    /**
     * Returns the closest of the cities stored for the geohash cells around the given point.
     */
    fun findNearest(
        language: Language,
        latitude: Double,
        longitude: Double,
    ): Geolocation? {
        // The bits of these cells are compared with geohash_4, so this precision has to match how
        // that column was filled.
        val geohash = Geohash(latitude, longitude, 4)
        // Builds an SQL list such as (a, b, c) from each neighbor's bits. The numbers are written
        // straight into the text, which is why no parameters are bound below.
        val neighborsCsv = geohash.neighbors().joinToString(
            prefix = "(",
            postfix = ")",
        ) { geo ->
            "${geo.bits}"
        }
        val languageCode = language.code
        val defaultLanguageCode = getDefault().code
        // Language codes become part of the column names, so a code with no matching columns makes
        // the query fail. For a requested language with a null name, the default-language name is
        // used.
        val sql = """
            SELECT geohash, geohash_4,
            IFNULL(cities.name_$languageCode, IFNULL(cities.name_$defaultLanguageCode, cities.name_local)) as name,
            IFNULL(name_admin_2_$languageCode, IFNULL(name_admin_2_$defaultLanguageCode, name_admin_2_local)) as name_admin_2,
            IFNULL(name_admin_4_$languageCode, IFNULL(name_admin_4_$defaultLanguageCode, name_admin_4_local)) as name_admin_4,
            IFNULL(islands.name_$languageCode, IFNULL(islands.name_$defaultLanguageCode, islands.name_local)) as islands_name,
            IFNULL(regions.name_$languageCode, IFNULL(regions.name_$defaultLanguageCode, regions.name_local)) as regions_name
            FROM cities
            LEFT JOIN admin_levels ON admin_levels.id = cities.id_admin
            LEFT JOIN islands ON islands.id = cities.id_island
            LEFT JOIN regions ON regions.id = cities.id_region
            WHERE geohash_4 IN $neighborsCsv
            """.trimIndent()
        val locations = ArrayList<Geolocation>()
        val cursor = sqlDriver.executeQuery(
            identifier = null,
            sql = sql,
            parameters = 0,
            binders = null,
        )
        try {
            while (cursor.next()) {
                // Column 0 is the stored geohash, and the returned lat/lon are decoded from it. A
                // null value throws here, and the finally block still closes the cursor.
                val cursorGeohash = Geohash(requireNotNull(cursor.getLong(0)))
                val (cursorLat, cursorLon) = cursorGeohash.toLatLon()
                // The getter indices follow the SELECT order, so name, name_admin_2, name_admin_4,
                // islands_name and regions_name fill city, country, state, island and region.
                locations.add(
                    Geolocation(
                        lat = cursorLat,
                        lon = cursorLon,
                        geohash = requireNotNull(cursor.getLong(1)),
                        city = cursor.getString(2),
                        country = cursor.getString(3),
                        state = cursor.getString(4),
                        island = cursor.getString(5),
                        region = cursor.getString(6),
                    ),
                )
            }
        } finally {
            cursor.close()
        }
        // Returns null when no rows matched.
        return locations.minByOrNull { geolocation ->
            haversineDistance(geolocation.lat, geolocation.lon, latitude, longitude)
        }
    }

    companion object {

        private fun SqlDriver.createIndex(
            tableName: String,
            indexName: String,
            columnName: String,
            unique: Boolean,
        ) {
            val sql = "CREATE ${if (unique) "UNIQUE" else ""} INDEX $indexName ON $tableName($columnName);"
            execute(
                identifier = null,
                sql = sql,
                parameters = 0,
                binders = null,
            )
        }

        /**
         * The geohash_4 index serves the IN filter in findNearest, and the id indexes serve its
         * three joins.
         */
        fun createIndexes(sqlDriver: SqlDriver) {
            sqlDriver.createIndex(
                tableName = "admin_levels",
                indexName = "index_admin",
                columnName = "id",
                unique = true,
            )

            sqlDriver.createIndex(
                tableName = "cities",
                indexName = "index_cities",
                columnName = "geohash_4",
                unique = false,
            )

            sqlDriver.createIndex(
                tableName = "islands",
                indexName = "index_island",
                columnName = "id",
                unique = true,
            )

            sqlDriver.createIndex(
                tableName = "regions",
                indexName = "index_regions",
                columnName = "id",
                unique = true,
            )
        }
    }
}
