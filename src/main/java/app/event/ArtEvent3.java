/*
 * Event type for a VibratingTone payload whose protected constructor always hands DataEvent null.
 */
package app.event;

public class ArtEvent3 extends DataEvent<model2.VibratingTone> {

    protected ArtEvent3() {
        super(null);
    }
}
