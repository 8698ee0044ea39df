// Stand-in for a renamed copy of Room's RoomDatabase and its Builder; hands on to androidx.room.
package JaZaA;

import androidx.room.RoomDatabase;

import Jfu0dF.ANZGILa_2;

public abstract class Cgn_2 extends RoomDatabase {

    /** Closes the database. */
    public void B15Cgr() {
        close();
    }

    /** The database builder. */
    public static class A9P7_2<T extends Cgn_2> {
        private final RoomDatabase.Builder<T> builder;

        public A9P7_2(RoomDatabase.Builder<T> builder) {
            this.builder = builder;
        }

        /** Drops and recreates the tables when no migration leads to the new version. */
        public A9P7_2<T> ANZGILa() {
            builder.fallbackToDestructiveMigration();
            return this;
        }

        /** Lets queries run on the main thread. */
        public A9P7_2<T> AUSvUU6S() {
            builder.allowMainThreadQueries();
            return this;
        }

        public A9P7_2<T> A9P7(ANZGILa_2... migrations) {
            builder.addMigrations(migrations);
            return this;
        }

        public T ARU() {
            return builder.build();
        }
    }
}
