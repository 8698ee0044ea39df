/*
 * Event type for a VibratingTone payload whose protected constructor always hands DataEvent null.
 */
package app.event;

public class ArtEvent2 extends DataEvent<model2.VibratingTone> {
    protected ArtEvent2() {
        super(null);
    }
}
