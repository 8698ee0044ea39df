/*
 * Final event for an ItemList whose protected constructor passes null to DataEvent.
 */
package app.event;

public final class ItemListEvent extends DataEvent<model2.ItemList> {
    protected ItemListEvent() {
        super(null);
    }
}
