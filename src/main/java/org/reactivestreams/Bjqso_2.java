/*
 * Empty final class with no fields or methods, so it carries no state or behavior.
 */
package org.reactivestreams;

public final class Bjqso_2 {}
