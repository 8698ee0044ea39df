// Stand-in for a renamed copy of utilcode's PermissionConstants (the permissions of a group such as "CAMERA"); hands on to it.
package app.constant;

import com.blankj.utilcode.constant.PermissionConstants;

public final class PermissionGroups {

    private PermissionGroups() {
    }

    public static String[] getPermissions(String group) {
        return PermissionConstants.getPermissions(group);
    }
}
