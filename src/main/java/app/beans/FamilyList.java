/*
 * Wraps a list of family entries. Each FamilyItem is a ListBean.FamilyBean that also records its
 * position, which the second constructor takes from the caller along with the bean's values.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ListBean;

import java.util.List;

public class FamilyList {
    public List<FamilyList.FamilyItem> getFamilies() {
        return families;
    }

    public void setFamilies(List<FamilyList.FamilyItem> families) {
        this.families = families;
    }

    public List<FamilyList.FamilyItem> families;
    public static class FamilyItem extends ListBean.FamilyBean {
        public int getPosition() {
            return position;
        }

        public FamilyItem() {
        }

        /**
         * Copies id, name, portrait, desc, exp, max member count and member count through the
         * setters, then stores position. The bean passed in is not kept, so later changes to it do
         * not show here.
         */
        public FamilyItem(ListBean.FamilyBean bean, int position) {
            this.setId(bean.getId());
            this.setName(bean.getName());
            this.setPortrait(bean.getPortrait());
            this.setDesc(bean.getDesc());
            this.setExp(bean.getExp());
            this.setMaxMemberNum(bean.getMaxMemberNum());
            this.setMemberNum(bean.getMemberNum());
            this.position = position;
        }

        public int position;
    }
}
