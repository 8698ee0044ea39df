package com.evdarex.sliao.util;

import com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans.PrivilegesBean;
import com.lsx.siyu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipPrivilegeResolver {

    // 会员特权：名称和本地图标
    public static class VipPrivilege {
        private final String name;
        private final int iconRes;

        public VipPrivilege(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    // 服务器下发的特权列表转成展示项：每项是特权名，或带name字段的对象
    public static List<VipPrivilege> resolvePrivileges(PrivilegesBean bean) {
        List<VipPrivilege> list = new ArrayList<>();
        if (bean == null || bean.getPrivileges() == null) {
            return list;
        }
        for (Object item : bean.getPrivileges()) {
            Object name = item instanceof Map ? ((Map<?, ?>) item).get("name") : item;
            if (name != null) {
                list.add(new VipPrivilege(String.valueOf(name), R.drawable.app_vip_privilege_icon));
            }
        }
        return list;
    }
}
