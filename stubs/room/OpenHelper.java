// Stand-in for a renamed copy of Room's RoomOpenHelper; hands on to androidx.room.RoomOpenHelper.
package room;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

public class OpenHelper extends RoomOpenHelper {
    public OpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(configuration, delegate, identityHash, legacyHash);
    }

    /** Creates, drops, opens and checks the schema of one database version. */
    public abstract static class Delegate extends RoomOpenHelper.Delegate {
        public Delegate(int version) {
            super(version);
        }
    }
}
