/*
 * Keeps the database it is built with and declares that it needs no type converters.
 */
package directupload;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of DirectUploadsDao, which declares no queries.
 */
public final class DirectUploadsDaoImpl implements DirectUploadsDao {
  private final RoomDatabase __db;

  public DirectUploadsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means Room has no converter instances to provide.
    return Collections.emptyList();
  }
}
