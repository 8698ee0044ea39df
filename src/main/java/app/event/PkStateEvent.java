/*
 * Final event for a PkState whose protected constructor passes null to DataEvent.
 */
package app.event;

public final class PkStateEvent extends DataEvent<app.beans.PkState> {
    protected PkStateEvent() {
        super(null);
    }
}
