/*
 * Event type for a VibratingTone payload whose protected constructor always hands DataEvent null.
 */
package app.event;

public class ArtEvent extends DataEvent<model2.VibratingTone> {
    protected ArtEvent() {
        super(null);
    }
}
