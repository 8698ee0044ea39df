/*
 * Event that passes a list of VibratingTone values straight to DataEvent.
 */
package app.event;

import java.util.List;

public class ArtListEvent extends DataEvent<List<model2.VibratingTone>> {
    public ArtListEvent(List<model2.VibratingTone> data) {
        super(data);
    }
}
