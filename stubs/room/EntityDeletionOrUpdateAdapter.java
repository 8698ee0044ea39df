// Stand-in for a renamed copy of Room's EntityDeletionOrUpdateAdapter (binding nothing unless told); hands on to androidx.room.
package room;

import androidx.room.RoomDatabase;

import app.db.room.EntityDeleteAdapter;

public abstract class EntityDeletionOrUpdateAdapter<T> extends EntityDeleteAdapter<T> {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
