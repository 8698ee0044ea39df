/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package ui.defaults;

public final class StateDefaults {
}
