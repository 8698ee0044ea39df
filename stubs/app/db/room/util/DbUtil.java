// Stand-in for a renamed copy of Room's DBUtil; hands on to androidx.room.util.DBUtil.
package app.db.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class DbUtil {
    private DbUtil() {
    }

    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(db, query, maybeCopy, signal);
    }

    /**
     * Runs after the migrations: puts back the full-text sync triggers the migration dropped. These
     * schemas have no full-text tables, so nothing is dropped before and nothing needs restoring.
     */
    public static void postMigrate(SupportSQLiteDatabase db) {
    }
}
