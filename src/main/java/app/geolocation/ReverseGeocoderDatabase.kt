package app.geolocation

import android.content.Context
import app.geolocation.AndroidSqliteDriver
import app.sqlite.SqlDriver
import java.io.File
import locale2.Language

class ReverseGeocoderDatabase(
    context: Context,
    language: Language,
    nominatimService: NominatimService,
) : ReverseGeocoder(buildDriver(context), language, nominatimService) {

    companion object {

        /**
         * Built in the companion object because the driver must exist before the superclass
         * constructor runs.
         */
        private fun buildDriver(context: Context): SqlDriver =
            AndroidSqliteDriver(
                schema = GeolocationDatabase.schema(),
                context = context,
                name = database(context).absolutePath
            )

        private fun database(context: Context) =
            File(context.noBackupFilesDir, "de.obberix.calvin.Calvin/ReverseGeocoderCache.sqlite")
    }
}
