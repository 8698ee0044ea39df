package app.event;

/**
 * Posted by a database manager once its database is open.
 */
public class DatabaseOpenedEvent {
}
