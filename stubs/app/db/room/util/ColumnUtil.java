// Stand-in for a renamed copy of Room's CursorUtil; hands on to androidx.room.util.CursorUtil.
package app.db.room.util;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class ColumnUtil {
    private ColumnUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
