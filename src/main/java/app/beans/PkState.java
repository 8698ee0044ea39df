package app.beans;

/**
 * Payload type of PkStateEvent and PkStateEvent2; those events are only built with no payload.
 */
public class PkState {
}
