/*
 * Empty final class with no members; it holds no state and runs nothing.
 */
package atrp;

public final class AppStub {}
