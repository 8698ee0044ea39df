/*
 * Empty base that lets each store subclass reach getBus through BusProvider.
 */
package app.cache2;

import app.bus.BusProvider;

public class BaseStore extends BusProvider {
}
