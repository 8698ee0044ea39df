package app.event;

/**
 * Posted when the stored search history changes; subscribers reload it from the store.
 */
public class SearchHistoryChangedEvent {
}
