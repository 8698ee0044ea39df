package app.event;

import java.util.List;

/**
 * Carries a list of VibratingTone values as given, without copying it.
 */
public class ArtListEvent extends DataEvent<List<ArtTypes.VibratingTone>> {
    public ArtListEvent(List<ArtTypes.VibratingTone> data) {
        super(data);
    }
}
