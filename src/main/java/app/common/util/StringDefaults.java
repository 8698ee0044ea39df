/*
 * Holds a shared static empty string for use as a default value.
 */
package app.common.util;

public class StringDefaults {

    public static String empty = "";

}
