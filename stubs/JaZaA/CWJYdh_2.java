// Stand-in for a renamed copy of Room's Room entry point; hands on to androidx.room.Room.
package JaZaA;

import android.content.Context;

import androidx.room.Room;

public final class CWJYdh_2 {
    private CWJYdh_2() {
    }

    /** A builder for the database class's generated implementation, stored in the named file. */
    public static <T extends Cgn_2> Cgn_2.A9P7_2<T> A9P7(Context context, Class<T> klass, String name) {
        return new Cgn_2.A9P7_2<>(Room.databaseBuilder(context, klass, name));
    }
}
