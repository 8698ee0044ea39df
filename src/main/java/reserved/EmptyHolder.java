/*
 * Declares a final class with no declared members, which nothing can extend.
 */
package reserved;

public final class EmptyHolder {}
