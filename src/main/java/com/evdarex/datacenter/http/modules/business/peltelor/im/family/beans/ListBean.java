/*
 * Holds a list of FamilyBean summaries, each carrying id, name, portrait, desc, exp and the
 * current and maximum member counts. These are the same-named fields found in DetailBean, without
 * its members, settings or role data. The list is kept by reference and is null until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListBean {
    private List<FamilyBean> families;

    public List<FamilyBean> getFamilies() {
        return families;
    }

    public void setFamilies(List<FamilyBean> families) {
        this.families = families;
    }

    @Keep
    public static class FamilyBean {
        private String desc;
        /**
         * Long experience value like DetailBean.exp, which reads 0 when unset.
         */
        private long exp;
        private long id;
        /**
         * Member counts are independent ints, and nothing here checks memberNum against
         * maxMemberNum.
         */
        private int maxMemberNum;
        private int memberNum;
        private String name;
        private String portrait;

        public String getDesc() {
            return desc;
        }

        public long getExp() {
            return exp;
        }

        public long getId() {
            return id;
        }

        public int getMaxMemberNum() {
            return maxMemberNum;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMaxMemberNum(int maxMemberNum) {
            this.maxMemberNum = maxMemberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
