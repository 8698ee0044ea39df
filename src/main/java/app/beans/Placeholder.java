/*
 * Empty final class: it has no fields or methods and cannot be subclassed.
 */
package app.beans;

public final class Placeholder {
}
