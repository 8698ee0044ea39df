/*
 * Provides one process-wide DatabaseManager for the download database, created on first use.
 * Double-checked locking on the volatile field lets later calls skip the lock while still seeing a
 * fully built instance.
 */
package app.download.db;

import com.evdarex.datacenter.services.download.db.DownloadDatabase;

import app.db.DatabaseManager;

public class DownloadDatabaseHolder extends DatabaseManager<DownloadDatabase> {
    public DownloadDatabaseHolder() { super(DownloadDatabase.class); }
    public static volatile DownloadDatabaseHolder instance;
    public static DownloadDatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabaseHolder.class) {
                if (instance == null) {
                    instance = new DownloadDatabaseHolder();
                }
            }
        }
        return instance;
    }
}
