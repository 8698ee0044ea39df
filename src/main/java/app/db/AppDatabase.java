/*
 * Keeps one process-wide manager for the Room Database class, created on the first getInstance
 * call with double-checked locking on the volatile field. It passes no migrations, so any schema
 * change falls back to destructive migration.
 */
package app.db;

import com.evdarex.datacenter.db.Database;

public class AppDatabase extends DatabaseManager<Database> {

    public static volatile AppDatabase instance;

    public AppDatabase() {
        super(Database.class);
    }

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase();
                }
            }
        }
        return instance;
    }
}
