package app.event;

/**
 * Posted by a database manager once its database is closed.
 */
public class DatabaseClosedEvent {
}
