/*
 * Adds nothing to BusProvider; AutoGreetManager inherits getEventBus through it.
 */
package app.peltelor.repository;

import app.bus.BusProvider;

public class BaseEventHub extends BusProvider {
}
