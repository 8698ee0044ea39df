package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class BaseInfoBean {
    private List<FamilyBean> families;

    public List<FamilyBean> getFamilies() {
        return families;
    }

    public void setFamilies(List<FamilyBean> families) {
        this.families = families;
    }

    @Keep
    public static class FamilyBean {
        private long id;
        private String name;
        private String portrait;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

    }
}
