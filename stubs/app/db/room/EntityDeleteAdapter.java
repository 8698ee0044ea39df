// Stand-in for a renamed copy of Room's EntityDeletionOrUpdateAdapter; hands on to androidx.room.
package app.db.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.sqlite.SqliteStatement;

public abstract class EntityDeleteAdapter<T> extends EntityDeletionOrUpdateAdapter<T> {
    public EntityDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    /** Binds the entity to the statement; an adapter whose query takes no entity values binds nothing. */
    public void bind(SqliteStatement statement, T entity) {
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) {
        bind(SqliteStatement.of(statement), entity);
    }
}
