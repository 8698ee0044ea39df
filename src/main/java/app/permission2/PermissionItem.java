/*
 * Bundles the display texts, settings detail and neverAskAgain flag for one permission group, as
 * built by PermissionManager.buildItem.
 */
package app.permission2;

public class PermissionItem {
    public String group;
    public String title;
    public String description;
    public String note;
    public PermissionDetail detail;
    /**
     * PermissionManager fills this from the permission's shouldShowRationale state.
     */
    public final boolean neverAskAgain;

    public PermissionItem(
            String group,
            String title,
            String description,
            String note,
            PermissionDetail permissionMessage,
            boolean neverAskAgain
    ) {
        this.group = group;
        this.title = title;
        this.description = description;
        this.note = note;
        this.detail = permissionMessage;
        // Appends a newline and the description to the detail's message in place, so a
        // PermissionDetail passed to two items gains the description twice; with a null detail or
        // null description nothing changes.
        if (permissionMessage != null) {
            if (description != null) {
                permissionMessage.setMessage(
                        permissionMessage.getMessage() + "\n" + description
                );
            }
        }
        this.neverAskAgain = neverAskAgain;
    }

    public String getGroup() {
        return group;
    }

    public PermissionDetail getDetail() {
        return detail;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public boolean getNeverAskAgain() {
        return neverAskAgain;
    }
}
