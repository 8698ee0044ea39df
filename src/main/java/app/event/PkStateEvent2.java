/*
 * Event for a PkState whose protected constructor always passes null to DataEvent.
 */
package app.event;

public class PkStateEvent2 extends DataEvent<app.beans.PkState> {
    protected PkStateEvent2() {
        super(null);
    }
}
