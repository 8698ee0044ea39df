// Stand-in for a member of a renamed copy of Room's DBUtil that room-runtime 2.2.5 lacks: the generated database
// classes' onPostMigrate calls it.
package app.db.room.util;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DbUtil {
    private DbUtil() {
    }

    /**
     * Runs after the migrations: puts back the full-text sync triggers the migration dropped. These
     * schemas have no full-text tables, so nothing is dropped before and nothing needs restoring.
     */
    public static void postMigrate(SupportSQLiteDatabase db) {
    }
}
