package app.event;

/**
 * Protected constructor always passes null, so the payload stays null.
 */
public final class ItemListEvent extends DataEvent<ArtTypes.ItemList> {
    protected ItemListEvent() {
        super(null);
    }
}
