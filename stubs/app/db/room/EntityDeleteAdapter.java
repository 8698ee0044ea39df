// Stand-in for a renamed copy of Room's EntityDeletionOrUpdateAdapter, as the generated DAOs whose delete and update
// adapters carry no bind use it: binds nothing unless the adapter overrides bind; hands on to androidx.room.
package app.db.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeleteAdapter<T> extends EntityDeletionOrUpdateAdapter<T> {
    public EntityDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    /** Binds the entity to the statement; an adapter whose query takes no entity values binds nothing. */
    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) {
    }
}
