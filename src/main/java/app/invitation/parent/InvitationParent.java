/*
 * Serializable holder for the parentId that InvitationApi.getParent parses its reply into.
 */
package app.invitation.parent;

import java.io.Serializable;

public class InvitationParent implements Serializable {
    public Long parentId; //父id

    public Long getParentId() {
        return parentId;
    }
}
