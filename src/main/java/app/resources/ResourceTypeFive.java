/*
 * One int constant equal to 0x7F050000, the base plus suffix 0000.
 */
package app.resources;

public final class ResourceTypeFive {
    public static final int resource0000 = 2131034112;
}
