package app.event;

/**
 * Protected constructor always passes null, so the tone payload stays null.
 */
public class ArtEvent3 extends DataEvent<ArtTypes.VibratingTone> {

    protected ArtEvent3() {
        super(null);
    }
}
