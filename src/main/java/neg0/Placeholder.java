/*
 * Declares an empty final class with no members.
 */
package neg0;

public final class Placeholder {
}
