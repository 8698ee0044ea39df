// Stand-in for a renamed copy of Room's Migration; hands on to androidx.room.migration.Migration.
package Jfu0dF;

import androidx.room.migration.Migration;

public abstract class ANZGILa_2 extends Migration {
    public ANZGILa_2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
