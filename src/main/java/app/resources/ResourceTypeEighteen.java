/*
 * Four int constants, each 2131886080 (0x7F120000) plus its name's hex suffix.
 */
package app.resources;

public final class ResourceTypeEighteen {
    public static final int resource0006 = 2131886086;
    public static final int resource01a0 = 2131886496;
    public static final int resource01ac = 2131886508;
    public static final int resource01ad = 2131886509;
}
