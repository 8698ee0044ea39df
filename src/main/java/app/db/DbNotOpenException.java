/*
 * Checked exception that withDatabase throws when no database is open.
 */
package app.db;

public class DbNotOpenException extends Exception {
    public DbNotOpenException(String msg) {
        super(msg);
    }
}
