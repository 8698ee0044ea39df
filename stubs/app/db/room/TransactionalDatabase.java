// Stand-in for a renamed copy of Room's RoomDatabase as generated DAOs see it; hands on to androidx.room.
package app.db.room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import JaZaA.Cgn_2;
import app.db.sqlite.SqliteStatement;

public abstract class TransactionalDatabase extends Cgn_2 {

    @Override
    public SqliteStatement compileStatement(String sql) {
        return SqliteStatement.of(super.compileStatement(sql));
    }

    /** Deletes every row of every table the schema made, in one transaction. */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'room_master_table', 'sqlite_sequence')")) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        beginTransaction();
        try {
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
