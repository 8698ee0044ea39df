/*
 * Holds a group's settings flag and the message for the settings dialog; the message stays mutable
 * so PermissionItem can extend it.
 */
package app.permission2;

public class PermissionDetail {
    public boolean needsSettings;
    public String message;

    public PermissionDetail(boolean needsSettings, String message) {
        this.needsSettings = needsSettings;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean getNeedsSettings() {
        return needsSettings;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
