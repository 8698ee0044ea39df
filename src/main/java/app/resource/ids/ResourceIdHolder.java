/*
 * Holds a single compiled resource identifier as a constant.
 */
package app.resource.ids;

public final class ResourceIdHolder {
    public static final int resourceId = 2131165640;
}
