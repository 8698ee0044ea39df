// Stand-in for a renamed copy of Room's SharedSQLiteStatement; hands on to androidx.room.
package app.db.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.sqlite.SqliteStatement;

public abstract class SharedSqlStatement extends SharedSQLiteStatement {
    public SharedSqlStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public SqliteStatement acquire() {
        return SqliteStatement.of(super.acquire());
    }

    @Override
    public void release(SupportSQLiteStatement statement) {
        super.release(SqliteStatement.unwrap(statement));
    }
}
